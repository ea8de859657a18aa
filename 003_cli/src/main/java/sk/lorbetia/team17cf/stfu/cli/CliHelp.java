/*
 * Prints fixed, Slovak-language usage text to standard output for the object, metadata and account
 * commands and for starting the program, and keeps no state between calls. Each method frames its
 * text with dotted lines and separates sub-commands with underscore rows. Within a section the
 * order is: syntax line, blank line, one line per switch, blank line, example. The switches shown
 * are the ones CliParam binds, and the first word of a command (obj, meta or acc) is what
 * CliMain.checkMainCommand uses to pick a controller.
 */
package sk.lorbetia.team17cf.stfu.cli;

public class CliHelp {

    /**
     * Covers the obj command in five sections: search, download, removal, upload and listing.
     * Square brackets mark required parts, curly braces optional ones, and a bar separates
     * alternatives.
     */
    public void helpO(){              // help pre objekty
                System.out.println("....................................");
                System.out.println("HELP Object Function");
                System.out.println("____________________________________");
                // In CliParam, -t and -g are plain boolean flags, so the tag words after -t are
                // not bound to the switch; args4j adds them to the arguments list after the
                // command word. -r, -ri, -s, -si and -z each take one string value, and -size
                // takes one integer.
                System.out.println("obj [-search] {-t  tag1 tag2... | -r vztah-hodnota | -ri vztah-interval_hodnot | -g [ [-s  suradnice | -si interval_suradnic] | [-z zem_nazov ] ] | -size pocet | -prev } ");
                System.out.println(" ");
                System.out.println("-search : hlada objekty");
                System.out.println("-t : hladanie podla tagov");
                System.out.println("-r : hladanie podla vztahu daneho intervalom");
                System.out.println("-ri : hladanie podla vztahu a hodnoty danej intervalom");
                System.out.println("-g : hladanie podla geolokacie");
                System.out.println("-s : hladanie podla suradnic");
                System.out.println("-si : hladanie podla intervalu suradnic");
                System.out.println("-z : hladanie podla zemepisneho nazvu");
                System.out.println("-size : vypise obmedzeny pocet objektov");
                System.out.println("-prev : ulozi do defaultnej zlozky nahlady");
                System.out.println(" ");
                // Traced through CliParam, this line leaves arguments as obj, slnko, pes and sets
                // search, tag, geolocation and preview to true. It also sets relation to
                // zlozeny-11111..11116, geoName to the word after -z and size to 100;
                // checkMainCommand then removes obj and passes the rest to the object feature.
                System.out.println("EXAMPLE : obj -search -t slnko pes -r zlozeny-11111..11116 -g -z Krivan -size 100 -prev ");
                System.out.println("____________________________________");
                
                // -give, -m and -prev are flags, so the object IDs listed after -give end up in
                // the arguments list, while -p replaces the path field's "(default)" value with
                // the next word.
                System.out.println("obj [-give IDobjektu1 IDobjektu2... ] {-p path} {-m} {-prev } ");
                System.out.println(" ");
                System.out.println("-give : uklada objekty do PC uzivatela");
                System.out.println("-p : ulozenie do inej cesty ako je defaultna");
                System.out.println("-m : ulozenie objektov aj s metadatami");
                System.out.println("-prev : ulozit len nahlady");
                System.out.println(" ");
                System.out.println("EXAMPLE : obj -give 11111 22222 33333  -p /Users/Janko/ulozisko -m -prev  ");
                System.out.println("____________________________________");
                
                // The -rm switch is one boolean field shared with meta and acc; only the leading
                // command word tells which kind of removal is meant.
                System.out.println("obj [-rm IDobjektu1  IDobjektu2... ] ");
                System.out.println(" ");
                System.out.println("-rm : odstrani objekty zo servera");
                System.out.println(" ");
                System.out.println("EXAMPLE : obj -rm 22222 33333 ");
                System.out.println("____________________________________");
                
                // As with -give, the IDs after -add are collected as plain arguments, and the same
                // -p switch is reused here for the source path.
                System.out.println("obj [-add IDobjektu1  IDobjektu2... ] {-p path} ");
                System.out.println(" ");
                System.out.println("-add : prida objekty na server");
                System.out.println("-p : pridanie z inej cesty ako je defaultna");
                System.out.println(" ");
                System.out.println("EXAMPLE : obj -add 22222 33333 -p /Users/Janko/ulozisko");
                System.out.println("____________________________________");
                
                System.out.println("obj [-list] ");
                System.out.println(" ");
                System.out.println("-list : vypise vsetky objekty, co ma pouzivatel ulozene na serveri");
                System.out.println(" ");
                System.out.println("EXAMPLE : obj -list");
                System.out.println("....................................");
    }       
    
    /**
     * Covers the meta command: search by object IDs, removal, addition, listing and the two tag
     * rankings.
     */
    public void helpM(){              // help pre metadata
                System.out.println("....................................");
                System.out.println("HELP Metadata Function");
                System.out.println("____________________________________");
                System.out.println("meta [-search] {-id  IDobjektu1 IDobjektu2... } ");
                System.out.println(" ");
                System.out.println("-search : hlada metadata");
                System.out.println("-id : hlada metadata vztahujuce sa k objektom");
                System.out.println(" ");
                System.out.println("EXAMPLE : meta -search -id  12345 43455 ");
                System.out.println("____________________________________");
                
                // Each hyphen-joined triple contains no spaces, so it stays one token when the
                // line is split on spaces and becomes one entry in the arguments list.
                System.out.println("meta [-rm hodnota1-vztah1-hodnota1  hodnota2-vztah2-hodnota2... ] ");
                System.out.println(" ");
                System.out.println("-rm : odstrani metadata objektov zo servera");
                System.out.println(" ");
                System.out.println("EXAMPLE : meta -rm 12345-zlozeny-11111  12345-zlozeny-22222 ");
                System.out.println("____________________________________");
                
                System.out.println("meta [-add hodnota1-vztah1-hodnota1  hodnota2-vztah2-hodnota2... ] ");
                System.out.println(" ");
                System.out.println("-add : prida metadata k objektom na server");
                System.out.println(" ");
                System.out.println("EXAMPLE : meta -add 12345-autor-Jano ");
                System.out.println("____________________________________");
                
                System.out.println("meta [-list] ");
                System.out.println(" ");
                System.out.println("-list : vypise vsetky metadata, co ma pouzivatel ulozene pri svojich objektoch");
                System.out.println(" ");
                System.out.println("EXAMPLE : meta -list");
                System.out.println("____________________________________");
                
                // -mu and -mc are Boolean flags in CliParam, so the tag count shown here is not
                // bound to the switch but arrives as an ordinary argument, for example 5 in the
                // example below.
                System.out.println("meta [-mu] {pocet tagov } ");
                System.out.println(" ");
                System.out.println("-mu : vypise najviac pouzivane tagy");
                System.out.println(" ");
                System.out.println("EXAMPLE : meta -mu 5 ");
                System.out.println("____________________________________");
                
                System.out.println("meta [-mc] {pocet tagov } ");
                System.out.println(" ");
                System.out.println("-mc : vypise najviac pokryvajuce tagy");
                System.out.println(" ");
                System.out.println("EXAMPLE : meta -mc 3 ");
                System.out.println("____________________________________");
                System.out.println("....................................");
    }       
    
    /**
     * Covers the acc command: creating an account, showing account details, changing login,
     * password or e-mail, and resetting or deleting named accounts.
     */
    public void helpA(){              // help pre account 
                System.out.println("....................................");
                System.out.println("HELP Account Function");
                System.out.println("____________________________________");
                // -new is a flag, while -nl and -npw fill the newLogin and newPassword fields,
                // which otherwise keep the "(default)" value.
                System.out.println("acc [-new] [-nl novy_login ] [-npw novy_password]");
                System.out.println(" ");
                System.out.println("-new : pridanie noveho uctu");
                System.out.println("-nl : novy login");
                System.out.println("-npw : nove heslo");
                System.out.println(" ");
                System.out.println("EXAMPLE : acc -new -nl anna.K -npw heslo ");
                System.out.println("____________________________________");
                
                // With acc and no switch, checkMainCommand still sends the line to the account
                // feature, since only the first word chooses the controller.
                System.out.println("acc ");
                System.out.println(" ");
                System.out.println("vypis informacii o ucte");
                System.out.println(" ");
                System.out.println("EXAMPLE : acc ");
                System.out.println("____________________________________");
                
                // -e fills the field named e in CliParam; like -nl and -npw it stays "(default)"
                // when the switch is absent.
                System.out.println("acc [-ch] [-nl novy_login | -npw novy_password | -e novy_email]");
                System.out.println(" ");
                System.out.println("-ch : zmena udajov uctu");
                System.out.println("-nl : novy login");
                System.out.println("-npw : nove heslo");
                System.out.println("-e : novy email");
                System.out.println(" ");
                System.out.println("EXAMPLE : acc -ch -nl meno ");
                System.out.println("____________________________________");
                
                // The names after -re or -rm are not bound to those flags and reach the account
                // feature through the arguments list.
                System.out.println("acc [-re meno1 meno2... ]");
                System.out.println(" ");
                System.out.println("-re : resetuje uvedene ucty");
                System.out.println(" ");
                System.out.println("EXAMPLE : acc -re meno1 meno2");
                System.out.println("____________________________________");
                
                System.out.println("acc [-rm meno1 meno2... ]");
                System.out.println(" ");
                System.out.println("-rm : zmaze uvedene ucty");
                System.out.println(" ");
                System.out.println("acc -rm meno1");
                System.out.println("....................................");
    }       
    
    /**
     * Called by CliMain.doMain when -help appears among the startup arguments, and when an
     * interactive line uses -command.
     */
    public void helpMain(){             // help main
                System.out.println("....................................");
                System.out.println("HELP");
                System.out.println("____________________________________");
                // In interactive mode CliMain then reads standard input line by line, splits each
                // line on spaces and runs it as a command.
                System.out.println("Spustenie interaktivneho modu: ");
                System.out.println(" ");
                System.out.println("STFU [\u00e2\u20ac\u201cl login ] [\u00e2\u20ac\u201cpw heslo] ");
                System.out.println(" ");
                System.out.println("-l : vas login");
                System.out.println("-pw : vase heslo");
                System.out.println(" ");
                System.out.println("EXAMPLE : STFU -l both -pw secret ");
                System.out.println(" ");
                System.out.println("Ukoncenie: ");
                System.out.println(" ");
                // The session ends only when a whole line equals logout exactly, or when standard
                // input ends; either way the security context's authentication is cleared.
                System.out.println("logout");
                System.out.println(" ");
                System.out.println("____________________________________");
                

                // In non-interactive mode CliMain splits the -command value at each bar and splits
                // every part on spaces. Each part runs with a fresh CliParam holding only the
                // startup login and password, and afterwards no interactive prompt is shown.
                System.out.println("Spustenie neinteraktivneho modu: ");
                System.out.println(" ");
                System.out.println("STFU [\u00e2\u20ac\u201cl login ] [\u00e2\u20ac\u201cpw heslo] [-command \" prikaz1 -prepinace1 | prikaz2 -prepiace2 |...] \"");
                System.out.println(" ");
                System.out.println("-l : vas login");
                System.out.println("-pw : vase heslo");
                System.out.println("-command : vykon\u0102\u02c7 akekolvek prikazy, alebo sekvenciu prikazov, ktore tato aplikacia ponuka");
                System.out.println(" ");
                // Here the quoted value yields two commands, obj -search -t banan and meta
                // -search, run in that order.
                System.out.println("EXAMPLE : STFU -l both -pw secret -command \"obj -search -t banan | meta -search\"");
                System.out.println(" ");
                System.out.println("....................................");
    }       
    
}
