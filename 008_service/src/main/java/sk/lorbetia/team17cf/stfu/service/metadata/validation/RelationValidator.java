package sk.lorbetia.team17cf.stfu.service.metadata.validation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sk.lorbetia.team17cf.stfu.api.model.Validator;

public class RelationValidator implements Validator {

 /** Logger.*/
 private Logger logger = LoggerFactory.getLogger(RelationValidator.class);
 
  @Override
  public boolean isValid(final String entity){
    logger.info("Validating by {}", getClass().toString());
    boolean retVal = true;
    
    /* The second to last part of URI for Relation has to be "relations" */

    String[] words = entity.split("/");
    // For example "a/relations/7" splits into three parts and passes, while "relations" alone has
    // one part and fails. A null entity throws NullPointerException.
    retVal &= words.length >= 2
        && words[words.length - 2].equalsIgnoreCase("relations");
    
    return retVal;
  } 

}
