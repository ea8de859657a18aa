package sk.lorbetia.team17cf.stfu.cli.controller;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;

import sk.lorbetia.team17cf.stfu.api.data.DataObject;
import sk.lorbetia.team17cf.stfu.api.data.MetadataObject;
import sk.lorbetia.team17cf.stfu.api.data.PreviewObject;
import sk.lorbetia.team17cf.stfu.api.model.DataObjectManager;
import sk.lorbetia.team17cf.stfu.api.model.MetadataObjectManager;
import sk.lorbetia.team17cf.stfu.api.model.OperationFailedException;
import sk.lorbetia.team17cf.stfu.cli.CliHelp;
import sk.lorbetia.team17cf.stfu.cli.CliParam;
import sk.lorbetia.team17cf.stfu.client.controller.ObjectController;
import sk.lorbetia.team17cf.stfu.utils.search.SearchQueryUtils;
import sk.lorbetia.team17cf.stfu.utils.search.WordParams;
import sk.lorbetia.team17cf.stfu.utils.search.WrongInputException;

/**
 * Turns data-object commands into calls on the data and metadata managers and prints the outcome
 * to standard output. Both managers must be set through their setters before use.
 */
@Controller("dataController")
public class DataController {

    private DataObjectManager dataRestClient;
    private MetadataObjectManager metaRestClient;

    Logger logger = LoggerFactory.getLogger(DataController.class);
    CliHelp cliHelp = new CliHelp();

    /**
     * Adds the given files as data objects on the server. Each file is read
     * from the given path; the path "(default)" means no prefix. If one of the
     * files cannot be read, processing stops.
     *
     * @param path Path to the objects
     * @param nameObject List of object names to be stored.
     */
    public void addObject(String path, List<String> nameObject) {

        if (nameObject.size() > 0) {
            logger.info("Pridavam nasledovne objekty na server: ");
            for (String es : nameObject) {
                logger.info("  - " + es);
                DataObject dataObject = null;
                try {
                    // Once "(default)" is replaced, path stays empty for the rest of this call, so
                    // every later file is read without a prefix.
                    if("(default)".equals(path)){
                        path = "";
                    }
                    
                    // The prefix and name are concatenated directly, so a non-empty prefix must
                    // already end with a separator. For example, "docs/" and "a.txt" give
                    // "docs/a.txt".
                    dataObject = ObjectController.createDataObject(path + es, es);

                } catch (IOException ex) {
                    System.out.println("You have entered file " + es + ", that does not exist.");
                    logger.info("exception addObject {} ",ex);
                    // Returning here leaves the remaining names unprocessed, while files uploaded
                    // earlier in the loop stay on the server.
                    return;
                }

                logger.info(dataObject.getName() + " " + path + es);
                try {
                    String result = dataRestClient.add(dataObject);
                    System.out.println("Added object with ID: " + result);
                    logger.info("result" + result);
                } catch (OperationFailedException ex) {
                    System.out.println("Object not added");
                }
            }
            if (!path.equals("(default)")) {
                logger.info("Objekty pridavam z " + path);
            }

        } else {
            System.out.println("Zly vstup");
            cliHelp.helpO();
        }

    }

    /**
     * For each ID, fetches the object (or its preview) into the download folder, or the -p folder,
     * and prints where it is. With the metadata flag it also fetches the object's RDF, which the
     * client saves in the download folder. The metadata fetch runs whether or not the object fetch
     * succeeded.
     */
    public void giveObject(CliParam cliParam) {
        if (cliParam.getArguments().size() > 0) {
            if (cliParam.isPreview()) {
                logger.info("Do PC kopirujem nahlady tychto objektov");
            } else {
                logger.info("Kopirujem nasledovne objekty do PC: ");
            }
            for (String es : cliParam.getArguments()) {
                try {
                    // A preview's id has thumbs before the user: .../thumbs/<user>/<name>.
                    DataObject dataObject = dataRestClient.get(cliParam.isPreview() ? es.replaceFirst("/([^/]+/[^/]+)$", "/thumbs/$1") : es);
                    logger.info("retult " + dataObject.getName());

                    System.out.println("Object saved to: " + ("(default)".equals(cliParam.getPath())
                            ? dataObject.getUri()
                            : saveFile(new File(cliParam.getPath(), dataObject.getName()).getPath(), dataObject.getFile())));

                } catch (OperationFailedException ex) {
                    System.out.println("Get object failed. " + ex.getMessage());
                }
                if (cliParam.isMetadata()) {
                    logger.info("Objekty pridavam s metadatami");
                    try {
                        String result = metaRestClient.getRdf(es);

                        logger.debug("RDF as string: {}", result);
                    } catch (OperationFailedException ex) {

                        System.out.println("Cannot find metadata - "
                                + ex.getMessage());
                        logger.error("Error getting metadata. Exception was: ", ex);
                    }
                }
            }

        } else {
            System.out.println("Zly vstup");
            cliHelp.helpO();
        }
    }

    /**
     * Each ID is deleted on its own. A failure is printed and the remaining IDs are still tried.
     */
    public void rmObject(List<String> IDObject) {

        if (IDObject.size() > 0) {
            logger.info("Odstranujem nasledovne objekty z uloziska: ");
            for (String es : IDObject) {
                logger.info("  - " + es);

                try {
                    dataRestClient.delete(es);
                    System.out.println("Object deleted successfully");
                } catch (OperationFailedException ex) {
                    System.out.println("Delete object failed. " + ex.getMessage());
                }

            }
        } else {
            System.out.println("Zly vstup");
            cliHelp.helpO();
        }
    }

    private String saveFile(String path, File file) {

        File f = new File(path);
        FileOutputStream fos = null;
        DataInputStream dis = null;

        try {
            dis = new DataInputStream(new FileInputStream(file));
        } catch (FileNotFoundException ex) {
            logger.error("file not found");
        }
        try {

            fos = new FileOutputStream(f);
            int n = 0;
            while ((n = dis.read()) != -1) {
                fos.write(n);
            }
            dis.close();
            fos.close();
        } catch (FileNotFoundException ex) {
            logger.error("Exception {}", ex);
        } catch (IOException ex) {
            logger.error("Exception {}", ex);
        }

        return f.getAbsolutePath();

    }

    /**
     * Performs an advanced search: the arguments are joined with spaces into
     * a single query, which is sent to the metadata search.
     *
     * @param query - parts of the search query
     */
    public void searchByAdvancedInput(List<String> query) {

        // Combine individual strings into search query
        StringBuilder searchQuery = new StringBuilder();
        // Joins the parts with single spaces and no trailing space, so ["author", "is", "me"]
        // gives "author is me". An empty list yields an empty query, which is still sent.
        for (int i = 0; i < query.size(); i++) {
            searchQuery.append(query.get(i));

            if (i != query.size() - 1) {
                searchQuery.append(" ");
            }
        }

        logger.info("Search query: {}", searchQuery);

        // Construct new metadata object and query
        MetadataObject metadataObject = ObjectController.createQueryMetadataObject(searchQuery.toString());
        // The whole query travels as one metadata object inside a one-element list.
        List<MetadataObject> metadataObjectList = new ArrayList<>();
        metadataObjectList.add(metadataObject);

        // And search! Each hit is printed as obj -search prints it.
        search(metadataObjectList, 0);
    }

    /**
     * Each argument becomes its own tag criterion in a single search, and the -r, -ri, -s, -si and
     * -z options add their patterns as the advanced search builds them. With no criteria nothing
     * is searched and, unlike the other commands, no help is printed.
     */
    public void searchObject(CliParam cliParam) {

        List<MetadataObject> metaObjList = new ArrayList<>();

        logger.info("Hladam podla tagov: ");

        for (String tag : cliParam.getArguments()) {
            logger.info("  - " + tag);
            MetadataObject metaObj = new MetadataObject(null, "tag", tag);
            metaObjList.add(metaObj);
        }
        WordParams wordParams = new WordParams();
        wordParams.setRelation(given(cliParam.getRelation()));
        wordParams.setRelationInterval(given(cliParam.getRelationInterval()));
        wordParams.setCoordinates(given(cliParam.getCoordinates()));
        wordParams.setCoordInterval(given(cliParam.getCoordinatesInterval()));
        wordParams.setGeoName(given(cliParam.getGeoName()));
        try {
            if (wordParams.getRelation() != null || wordParams.getRelationInterval() != null || wordParams.getCoordinates() != null
                    || wordParams.getCoordInterval() != null || wordParams.getGeoName() != null) {
                metaObjList.addAll(SearchQueryUtils.getFilterObject(wordParams));
            }
        } catch (WrongInputException ex) {
            System.out.println("Search object failed. " + ex.getMessage());
            return;
        }
        if (!metaObjList.isEmpty()) {
            search(metaObjList, cliParam.getSize());
        }
    }

    private static String given(String option) {
        return "(default)".equals(option) ? null : option;
    }

    public void listObject() {
        try {
            Collection<DataObject> resultList = dataRestClient.list();
            // Only null counts as having no files. An empty collection prints the header with no
            // entries.
            if (resultList != null) {
                System.out.println("You have stored these files: ");
                for (DataObject s : resultList) {
                    System.out.println(s.getUri());
                }
            } else {
                System.out.println("There are stored no files.");
            }
        } catch (OperationFailedException ex) {
            System.out.println("List object filed.");
            logger.error("List object failed with error: {}", ex);
        }
    }

    /**
     * Runs the search and prints owner and file name for each preview, at most size of them when
     * size is above 0. Results pass through a HashSet, so previews equal under PreviewObject's
     * equals are printed once, in no guaranteed order. A null result prints nothing.
     */
    private void search(List<MetadataObject> metaObjList, int size) {
        try {

            Collection<PreviewObject> previewCollection = metaRestClient.search(metaObjList);

            // Convert collection to a HashSet
            Set<PreviewObject> previewSet = new HashSet<>();
            if (previewCollection != null) {
                previewSet.addAll(previewCollection);
            }

            int printed = 0;
            for (PreviewObject po : previewSet) {
                // -size n prints at most n hits
                if (size > 0 && printed++ == size) {
                    break;
                }
                logger.info("preview Object: "
                        + po.getName());
                System.out.println("Base metadata: ");
                System.out.println("\t-owner: " + po.getAutor());
                System.out.println("\t-file name: " + po.getName());
            }
        } catch (OperationFailedException ex) {

            System.out.println("Search object failed. " + ex.getMessage());
            logger.error("Search failed with exception {}", ex);
        }

    }

    void helpObject() {
        cliHelp.helpO();
    }

    public MetadataObjectManager getMetaRestClient() {
        return metaRestClient;
    }

    public void setMetaRestClient(MetadataObjectManager metaRestClient) {
        this.metaRestClient = metaRestClient;
    }

    public DataObjectManager getDataRestClient() {
        return dataRestClient;
    }

    public void setDataRestClient(DataObjectManager dataRestClient) {
        this.dataRestClient = dataRestClient;
    }
}
