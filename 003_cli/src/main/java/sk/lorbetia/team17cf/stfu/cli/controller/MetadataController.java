/*
 * Carries out the metadata subcommands against a MetadataObjectManager: adding and removing
 * value-relation-value triples, printing the triples of given objects or of all stored metadata,
 * and listing the most used or most covering tags. Each method validates its argument list and
 * calls the manager once per item or once in total. Results and OperationFailedException failures
 * are reported on standard output instead of being thrown. The manager is supplied through
 * setMetaRestClient and must be set before a command reaches the server; the help printer is
 * created in the constructor.
 */
package sk.lorbetia.team17cf.stfu.cli.controller;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;

import sk.lorbetia.team17cf.stfu.api.data.MetadataObject;
import sk.lorbetia.team17cf.stfu.api.data.TagCount;
import sk.lorbetia.team17cf.stfu.api.model.MetadataObjectManager;
import sk.lorbetia.team17cf.stfu.api.model.OperationFailedException;
import sk.lorbetia.team17cf.stfu.cli.CliHelp;
import sk.lorbetia.team17cf.stfu.client.controller.ObjectController;
import sk.lorbetia.team17cf.stfu.utils.data.CliUtils;

@Controller("metadataController")
/**
 * Metadata controller object for CLI module.
 */
public class MetadataController {

    Logger logger = LoggerFactory.getLogger(MetadataController.class);
    CliHelp cliHelp;
    private MetadataObjectManager metaRestClient;

    public MetadataController(){
       cliHelp = new CliHelp(); 
    }

    /**
     * Adds metadata triplets. Each argument is split on "-" into value,
     * relation and value; parts may be enclosed in apostrophes (').
     *
     * @param v_r_v value relation value triplets
     */
     public void addMetadata(List<String> v_r_v) {
        MetadataObject metaObj = null;
        String[] val_re_val = null;
        
        // An empty list sends nothing and prints the metadata help instead.
        if (v_r_v.size() > 0) {
            logger.info("Pridavam nasledovne trojce metadat : ");
            for (String es : v_r_v) {
                // Only the first three parts are used; anything after the third is ignored.
                val_re_val = CliUtils.splitString(es, "-", "[-]+", "'");
                
                // A bad triplet ends the whole command: triplets before it were already sent and
                // those after it are never tried.
                if (val_re_val.length < 3) {
                    System.out.println("You have entered bad triplet.");
                    return;
                }
                metaObj = ObjectController.createMetadataObject(val_re_val[0], val_re_val[1], val_re_val[2]);
                logger.info("hodnota-"
                        + val_re_val[0]
                        + " vztah-"
                        + val_re_val[1]
                        + " hodnota-"
                        + val_re_val[2]);
                
                try {
                    String result = metaRestClient.add(metaObj);
                    logger.info("result " + result);
                    // A null id from the server prints nothing, so an add can finish without any
                    // output.
                    if(result != null) {
                        System.out.println("Added metadata to object with id: " + result);
                    }
                } catch (OperationFailedException ex) {
                    System.out.println("Add metadata to object failed.");
                    logger.error("Add metadata failed with exception: {}", ex);
                }
                
            }
        } else {
            System.out.println("Zly vstup");
            cliHelp.helpM();
        }
    }

    /**
     * id is unboxed, so it must not be null. The list is read only when id is true; each object's
     * triples are printed.
     */
    public void searchMetadata(Boolean id, List<String> IDobject) {
        logger.info("Hladam metadata ");
        // With an empty list or id false the method only logs; unlike the add and remove commands
        // it prints no help.
        if (id && IDobject.size() > 0) {
        
            logger.info("Hladam metadata k objektom s ID :");
            for (String es : IDobject) {
                logger.info("  -" + es);
                try {
                    // The header is printed before the lookup, so a failed lookup shows the header
                    // followed by the failure message.
                    System.out.println("Object: " + es);
                    for (MetadataObject mo : metaRestClient.get(es)) {
                        // Each triple prints predicate then subject; the object id is the header
                        // above.
                        System.out.println("\t" + mo.getPredicate() + " " + mo.getSubject());
                    }
                } catch (OperationFailedException ex) {
                    System.out.println("Search metadata failed. " + ex.getMessage());
                }
            }

        }
    }

    public void rmMetadata(List<String> v_r_v) {
        String[] val_re_val = null;
        if (v_r_v.size() > 0) {
            logger.info("Odstranujem nasledovne trojce metadat : ");
            for (String es : v_r_v) {
                
                val_re_val = CliUtils.splitString(es, "-", "[-]+", "'");
                
                // Unlike addMetadata, a short triplet is skipped and the remaining ones still run.
                if (val_re_val.length < 3) {
                    System.out.println("You have entered wrong tripplet.");
                    continue;
                }
                logger.info("hodnota-"
                        + val_re_val[0]
                        + " vztah-"
                        + val_re_val[1]
                        + " hodnota-"
                        + val_re_val[2]);
                
                MetadataObject metadataObject = ObjectController.createMetadataObject(val_re_val[0], val_re_val[1], val_re_val[2]);
                
                try {
                    // Each triple is deleted on its own; a failure is printed and the loop
                    // continues.
                    metaRestClient.delete(metadataObject);
                    System.out.println("Metadata deleted sucessfully");
                } catch (OperationFailedException ex) {
                    logger.error("failed to delte metadata");
                    System.out.println("Delete metadata failed");
                }
            }
        } else {
            System.out.println("Zly vstup");
            cliHelp.helpM();
        }
    }

    public void listMetadata() {
        try {
            logger.info("Hladam metadata ");
            Collection<MetadataObject> metaCollection = metaRestClient.list();
            List<MetadataObject> moList = new ArrayList<>();
            // A null collection means nothing to show; an empty one still prints the header with
            // no entries.
            if (metaCollection == null) {
                System.out.println("No metadata stored in DB");
                return;
            }
            moList.addAll(metaCollection);

            System.out.println("You have stored these metadata:");

            for (MetadataObject mo : moList) {
                // Each stored triple prints its object on one line, then predicate and subject on
                // the next, followed by a blank line.
                System.out.println("Object: " + mo.getObject());
                System.out.println(
                        "\t" + mo.getPredicate() + " " + mo.getSubject() + " \n");
            }
        } catch (OperationFailedException ex) {
            System.out.println("List metadata failed.");
            logger.error("List metadata failed with exception: {}", ex);
        }
    }

    public void mostUsed(List<String> args) {
       try{
           // An empty argument list prints a notice and makes no call.
           if(args.isEmpty()){
               System.out.println("Je prazdny");
               return;
           }
           // Only the first argument is read, as the number of tags to ask for: for example ["5"]
           // asks for 5, while ["five"] throws NumberFormatException, caught below as "Wrong
           // format.". Zero or negative values are passed on unchecked.
           int count = Integer.valueOf(args.get(0));
           logger.info("Hladam najviac pouzivane tagy, pocet je {}", count);
           System.out.println("Hladam najviac pouzivane tagy, pocet je "+ count);
           // The count is printed before the call, so a failed request still shows it.
           Collection<TagCount> tagCounts = metaRestClient.mostUsedTags(count);
           
            List<TagCount> moTag = new ArrayList<>();
            // Null prints "No tags stored in DB"; an empty collection prints only the header.
            if (tagCounts == null) {
                System.out.println("No tags stored in DB");
                return;
            }
            moTag.addAll(tagCounts);
            System.out.println("You have stored these most used tags:");

            for (TagCount mo : moTag) {
                // Only the tag name is printed, not its count, each followed by a blank line.
                System.out.println("Tag: " + mo.getTag() + "\n");
            }
            
       }catch(NumberFormatException ex){
           System.out.println("Wrong format.");
           logger.error("Wrong format with exception: {}", ex);
           return;
       } catch (OperationFailedException ex) {
           System.out.println("Most used tag failed.");
           logger.error("Most used tag failed with exception: {}", ex);
       }
    }
 /**
  * Same flow as mostUsed, but asks the manager for the most covering tags: an empty list prints a
  * notice, the first argument is parsed as the count and non-numeric input prints "Wrong format.".
  */
 public void mostCover(List<String> args) {
       try{
           if(args.isEmpty()){
               System.out.println("Je prazdny");
               return;
           }
           int count = Integer.valueOf(args.get(0));
           logger.info("Hladam najviac pokryvajuce tagy, pocet je {}", count);
           System.out.println("Hladam najviac pokryvajuce tagy, pocet je "+ count);
           Collection<TagCount> tagCounts = metaRestClient.mostCoveringTags(count);
           
            List<TagCount> moTag = new ArrayList<>();
            if (tagCounts == null) {
                System.out.println("No tags stored in DB");
                return;
            }
            moTag.addAll(tagCounts);
            System.out.println("You have stored these most covering tags:");

            for (TagCount mo : moTag) {
                System.out.println("Tag: " + mo.getTag() + "\n");
            }
            
       }catch(NumberFormatException ex){
           System.out.println("Wrong format.");
           logger.error("Wrong format with exception: {}", ex);
           return;
       } catch (OperationFailedException ex) {
           System.out.println("Most covering tag failed.");
           logger.error("Most covering tag failed with exception: {}", ex);
       }
    }
    void helpMetadata() {
        cliHelp.helpM();
    }

    public MetadataObjectManager getMetaRestClient() {
        return metaRestClient;
    }

    /**
     * Must be called before any command that reaches the server, since those commands dereference
     * this manager.
     */
    public void setMetaRestClient(MetadataObjectManager metaRestClient) {
        this.metaRestClient = metaRestClient;
    }
}
