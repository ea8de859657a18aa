package sk.lorbetia.team17cf.stfu.cli;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.kohsuke.args4j.CmdLineException;
import org.kohsuke.args4j.CmdLineParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.context.SecurityContextHolder;

import sk.lorbetia.team17cf.stfu.api.model.DataObjectManager;
import sk.lorbetia.team17cf.stfu.api.model.MetadataObjectManager;
import sk.lorbetia.team17cf.stfu.cli.controller.AccountController;
import sk.lorbetia.team17cf.stfu.cli.controller.CliControler;
import sk.lorbetia.team17cf.stfu.cli.controller.DataController;
import sk.lorbetia.team17cf.stfu.cli.controller.MetadataController;
import sk.lorbetia.team17cf.stfu.client.impl.UserRestClient;
import sk.lorbetia.team17cf.stfu.utils.data.CliUtils;
import sk.lorbetia.team17cf.stfu.utils.data.UserUtils;

/**
 * CLI user interface for server.
 * 
 */
public class CliMain {

    /**
     * One controller instance serves every command of the process. Its sub-controllers are
     * attached in create().
     */
    CliControler cliControler = new CliControler();
    CliHelp cliHelp = new CliHelp();
    Logger logger = LoggerFactory.getLogger(CliMain.class);
    /**
     * Set once authentication succeeds and never reset in this class, so later calls skip
     * authentication. A failed attempt leaves it false, and the next doMain call tries again.
     */
    private boolean authneticated = false;
    /**
     * Assigned only in create(), which must run before doMain.
     */
    private UserRestClient securityRestClient;

    /**
     * Check if input argument are advanced search query.
     * 
     * @param args
     *            Array of input arguments.
     * @return true if args are valid advanced search query else false.
     * @throws CmdLineException
     *             Throw if can not parse args as CLI paramter .
     */
    private boolean checkAdvancedSearchQuery(String[] args) throws CmdLineException {
        if (args.length < 2) {
            return false;
        }

        CliParam cliParam = new CliParam();

        // Only the first two tokens are parsed, into a throwaway CliParam, so the rest is not
        // checked by args4j. For example, "obj -asearch a b" matches and objFeature receives the
        // arguments [a, b].
        String[] tempArgs = { args[0], args[1] };

        CmdLineParser parser = new CmdLineParser(cliParam);
        parser.parseArgument(tempArgs);
        if (cliParam.getArguments().size() > 0 && "obj".equals(cliParam.getArguments().get(0)) && cliParam.isaSearch()) {
            List<String> argsInArrayList = new ArrayList<String>(args.length);
            for (int i = 0; i < args.length; i++) {
                if (i > 1) {
                    argsInArrayList.add(args[i]);
                }
            }
            cliParam.setArguments(argsInArrayList);

            // The search runs right here, and doMain returns 0 without any of its later steps.
            cliControler.objFeature(cliParam);
            return true;
        }
        return false;

    }

    /**
     * Main callback method for CLI.
     * 
     * @param args
     *            -command argument, splitted to pipes.
     * @param origin
     *            indicate if is from main args, or from next line.
     * @param cliParam
     *            CliParam containing parametrized arguments.
     * @param parser
     *            CmdLineParser
     * @return 2 if a -command sequence was run from the main args, 1 if no -command was given, otherwise 0.
     */
    public int doMain(String[] args, int origin, CliParam cliParam, CmdLineParser parser) {

        logger.info("boolena autentification: {}", authneticated);
        try {
            // check advance search query
            if (checkAdvancedSearchQuery(args)) {
                return 0;
            }

            parser.parseArgument(args);
        } catch (CmdLineException ee) {
            // if there's a problem in the command line,
            // you'll get this exception. this will report
            // an error message.
            System.err.println(ee.getMessage());
            System.err.println("java SampleMain [options...] arguments...");
            // print the list of available options
            parser.printUsage(System.err);
            return 0;
        }

        int ret = 0;
        // origin is 0 for startup arguments, 1 for an interactive line and 2 for one part of a -command
        // sequence. Each part gets a fresh CliParam, as each interactive line does, holding only the
        // startup login and password, and origin = 2 keeps it from being split again.
        if (!cliParam.getCommand().equals("(default)")) {
            if (origin == 0) {
                String[] pipe_com = CliUtils.splitString(cliParam.getCommand(), "|", "[|]+");

                for (int i = 0; i < pipe_com.length; i++) {
                    String arg_com[] = CliUtils.splitString(pipe_com[i].trim(), " ", "[ ]+");
                    CliParam partParam = new CliParam();
                    partParam.setLogin(cliParam.getLogin());
                    partParam.setPassword(cliParam.getPassword());
                    doMain(arg_com, 2, partParam, new CmdLineParser(partParam));
                }
                // Returning 2 tells main to skip the interactive loop.
                ret = 2;
            } else if (origin == 1) {
                System.out.println("Zle pou\u0139\u013eitie -command");
                cliHelp.helpMain();

            }
        } else {
            ret = 1;
        }

        // Help is printed only for startup arguments.
        if (cliParam.getHelp() && origin == 0) {
            cliHelp.helpMain();
        }

        // if authentifikated not yet
        if (!authneticated) {
            logger.info("autentifikujem");
            try {
                // Without -l and -pw, the "(default)" placeholders are sent as login and password.
                securityRestClient.authneticateUser(cliParam.getLogin(), cliParam.getPassword());
                UserUtils.setLoggedUser(cliParam.getLogin());
                authneticated = true;
            } catch (BadCredentialsException ex) {
                System.out.println("[AUTHENTIFICATION fAILED] " + ex.getMessage());
            }
        }

        // switch commands, unless a -command sequence already ran them
        if (ret != 2) {
            checkMainCommand(cliParam);
        }

        return ret;
    }

    /**
     * Check what main command should be used according to arguments.
     * 
     * @param cliParam
     *            initialized arguments containing {@link CliParam}.
     */
    public void checkMainCommand(CliParam cliParam) {
        // The placeholder matches none of the commands, so an empty argument list dispatches
        // nothing. Unknown command names are ignored the same way.
        String mainCommand = "mainCommand";

        if (cliParam.getArguments().size() > 0) {
            mainCommand = cliParam.getArguments().get(0);
            // The command name is removed from the shared list in place, so handlers see only what
            // follows it. For example, [obj, 111, 222] leaves [111, 222].
            cliParam.getArguments().remove(0);
        }

        if (mainCommand.equals("obj")) {
            cliControler.objFeature(cliParam);
        } else if (mainCommand.equals("meta")) {
            cliControler.metaFeature(cliParam);
        } else if (mainCommand.equals("acc")) {
            cliControler.accFeature(cliParam);
        }

    }

    /**
     * Method load a initial every application context.
     */
    public void create() {

        String springContextFile = "application-context.xml";
        // Every bean name fetched below must be defined in this classpath file.
        ApplicationContext context = new ClassPathXmlApplicationContext(springContextFile);

        // load add controler
        logger.info("loading MetadataController");
        MetadataController metadataController = (MetadataController) context.getBean("metadataController");
        cliControler.setMetadataController(metadataController);

        // load data controller
        logger.info("loading DataController");
        DataController dataController = (DataController) context.getBean("dataController");
        cliControler.setDataController(dataController);

        // load account controller
        logger.info("loading AccountController");
        AccountController accountController = (AccountController) context.getBean("accountController");
        cliControler.setAccountControler(accountController);

        // load rest clients
        DataObjectManager dataRestClient = (DataObjectManager) context.getBean("dataRestClient");
        // Rest clients are attached through cliControler's getters, so the controllers must be set
        // first. The same metaRestClient is given to both the data and the metadata controller.
        cliControler.getDataController().setDataRestClient(dataRestClient);

        MetadataObjectManager metaRestClient = (MetadataObjectManager) context.getBean("metaRestClient");
        cliControler.getDataController().setMetaRestClient(metaRestClient);
        cliControler.getMetadataController().setMetaRestClient(metaRestClient);

        securityRestClient = (UserRestClient) context.getBean("userRestClient");

    }

    /**
     * Main method of this class. Load init CLI initial arguments, and next reacts on it.
     * 
     * @param args
     *            -command argu.
     */
    public static void main(String[] args) throws Exception {
        CliMain cliMain = new CliMain();

        // init rest clients ectc
        cliMain.create();

        // this object is populated by the args4j toolkit with data from
        // command line
        CliParam cliParam = new CliParam();

        // this object is doing the actual parsing
        CmdLineParser parser = new CmdLineParser(cliParam);

        int j = cliMain.doMain(args, 0, cliParam, parser);

        // interaktivne zadavanie
        Scanner sc = new Scanner(System.in);
        // j is 2 only when a -command sequence already ran at startup.
        while (j != 2) {
            System.out.println("enter command: ");
            // The end of standard input ends the session as logout does.
            String command = sc.hasNextLine() ? sc.nextLine() : "logout";

            if (command.equals("logout")) {
                // Clears the Spring Security context before leaving the loop.
                SecurityContextHolder.getContext().setAuthentication(null);
                break;
            }
            String arg[] = CliUtils.splitString(command, " ", "[ ]+");
            cliMain.doMain(arg, 1, cliParam, parser);

            // A fresh CliParam for each line keeps options from carrying over to the next one. The
            // first line still reuses the object filled from the startup arguments.
            cliParam = new CliParam();
            parser = new CmdLineParser(cliParam);
        }
    }

}
