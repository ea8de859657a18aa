package sk.lorbetia.team17cf.stfu.cli.utils;

/**
* @class WrongInputException
* 		 Exception for incorec. input from CLI
*/
class WrongInputException extends Exception {

    /**
     * Package-private, so only code in this package can name this type.
     */
    public WrongInputException(String msg) {
        super(msg);
    }
}
