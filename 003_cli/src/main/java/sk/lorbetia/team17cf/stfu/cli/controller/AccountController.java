/*
 * Carries out the account subcommands against the REST client manager: creating a user, changing
 * the logged-in user's password, deleting named accounts and showing who is logged in. Each
 * operation builds or names a user, calls the manager and prints the result. A caught exception is
 * printed to standard output rather than rethrown.
 */
package sk.lorbetia.team17cf.stfu.cli.controller;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;

import sk.lorbetia.team17cf.stfu.api.data.UserObject;
import sk.lorbetia.team17cf.stfu.cli.CliHelp;
import sk.lorbetia.team17cf.stfu.client.RestClientManager;

@Controller("accountController")
public class AccountController {

    /**
     * Set only through the setter, so it must be set before any method that calls the manager
     * runs.
     */
    private RestClientManager restClientManager;
    Logger logger = LoggerFactory.getLogger(AccountController.class);
    CliHelp cliHelp = new CliHelp();

    public void setRestClientManager(RestClientManager restClientManager) {
        this.restClientManager = restClientManager;
    }

    void newAccount(String nl, String npw) {
        logger.info("Vytvaram novy ucet s menom {}", nl);
        UserObject uo = new UserObject();
        uo.setUserName(nl);
        uo.setUserPassword(npw);
        try {
            // Prints whatever add returns, and on failure prints the exception instead of throwing
            // it, so the caller always returns normally.
            System.out.println(this.restClientManager.add(uo));
        } catch (Exception ex) {
            System.out.println(ex);
        }
    }

    /**
     * Changes the logged-in user's password; the server offers no change of login or e-mail.
     * Without -npw nothing is changed and the account help is printed.
     */
    void chAccount(String nl, String npw, String e) {
        if ("(default)".equals(npw)) {
            helpAccount();
            return;
        }
        logger.info("Menim heslo uctu {}", restClientManager.getUserName());
        UserObject uo = new UserObject();
        uo.setUserName(restClientManager.getUserName());
        uo.setUserPassword(npw);
        try {
            System.out.println(this.restClientManager.modify(uo));
        } catch (Exception ex) {
            System.out.println(ex);
        }
    }

    void rmAccount(List<String> rmAcc) {
        for (String name : rmAcc) {
            logger.info("Odstranujem ucet {}", name);
            try {
                // Each name is deleted on its own, with the logged-in user as the second argument;
                // a failure is printed and the loop goes on to the next name.
                this.restClientManager.delete(name, restClientManager.getUserName(), "user");
                System.out.println("Account " + name + " deleted");
            } catch (Exception ex) {
                System.out.println(ex);
            }
        }
    }

    void reAccount(List<String> reAcc) {
    }

    void showAccount(String l) {
        System.out.println("Logged in as: " + restClientManager.getUserName());
    }

    void helpAccount() {
        cliHelp.helpA();
    }
}
