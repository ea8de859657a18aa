/*
 * Routes a parsed command line to one of three controllers: objFeature to the data controller,
 * metaFeature to the metadata controller and accFeature to the account controller. Each method
 * tests the CliParam flags in a fixed order and calls only the first match, so the order of the
 * checks decides which action wins when several flags are set. The controllers are supplied
 * through the setters, which must run before any feature method.
 */
package sk.lorbetia.team17cf.stfu.cli.controller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sk.lorbetia.team17cf.stfu.cli.CliParam;

public class CliControler {

    Logger logger = LoggerFactory.getLogger(CliControler.class);
    private DataController dataController;
    private MetadataController metadataController;
    private AccountController accountControler;

    public void objFeature(CliParam cliParam) {

        // If search and add are both set, only the search runs; if none of the flags tested here
        // is set, nothing happens and nothing is printed.
        if (cliParam.isSearch()) {
            dataController.searchObject(cliParam);
        } else if (cliParam.isAdd()) {
            dataController.addObject(cliParam.getPath(), cliParam.getArguments());
        } else if (cliParam.isGive()) {
            dataController.giveObject(cliParam);
        } else if (cliParam.isRemove()) {
            dataController.rmObject(cliParam.getArguments());
        } else if (cliParam.getHelp()) {
            dataController.helpObject();
        } else if (cliParam.isList()) {
            dataController.listObject();
        } else if (cliParam.isaSearch()) {
            dataController.searchByAdvancedInput(cliParam.getArguments());
        }

    }

    public void metaFeature(CliParam cliParam) {

        // Remove is tested before add here, while objFeature tests add after search, so a metadata
        // command with both remove and add only removes.
        if (cliParam.isRemove()) {
            metadataController.rmMetadata(cliParam.getArguments());
        } else if (cliParam.isAdd()) {
            metadataController.addMetadata(cliParam.getArguments());
        } else if (cliParam.isSearch()) {
            metadataController.searchMetadata(cliParam.isId(), cliParam.getArguments());
        } else if (cliParam.getHelp()) {
            metadataController.helpMetadata();
        } else if (cliParam.isList()) {
            metadataController.listMetadata();
        } else if (cliParam.isMostused()) {
            metadataController.mostUsed(cliParam.getArguments());
        } else if (cliParam.isMostcover()) {
            metadataController.mostCover(cliParam.getArguments());
        }

    }

    public void accFeature(CliParam cliParam) {

        if (cliParam.isNews()) {
            accountControler.newAccount(cliParam.getNewLogin(), cliParam.getNewPassword());
        } else if (cliParam.isCh()) {
            accountControler.chAccount(cliParam.getNewLogin(), cliParam.getNewPassword(), cliParam.getE());
        } else if (cliParam.isRemove()) {
            accountControler.rmAccount(cliParam.getArguments());
        } else if (cliParam.isRe()) {
            accountControler.reAccount(cliParam.getArguments());
        } else if (cliParam.getHelp()) {
            accountControler.helpAccount();
        } else {
            accountControler.showAccount(cliParam.getLogin());
        }
    }

    public MetadataController getMetadataController() {
        return metadataController;
    }

    public void setMetadataController(MetadataController metadataController) {
        this.metadataController = metadataController;
    }

    public AccountController getAccountControler() {
        return accountControler;
    }

    public void setAccountControler(AccountController accountControler) {
        this.accountControler = accountControler;
    }

    public DataController getDataController() {
        return dataController;
    }

    public void setDataController(DataController dataController) {
        this.dataController = dataController;
    }
}
