package sk.lorbetia.team17cf.stfu.service;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.xml.Jaxb2RootElementHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

import sk.lorbetia.team17cf.stfu.api.data.UserObject;
import sk.lorbetia.team17cf.stfu.client.RestClientManager;
import sk.lorbetia.team17cf.stfu.messageconverters.BaseObjectListConverter;
import sk.lorbetia.team17cf.stfu.messageconverters.MetadataObjectConverter;
import sk.lorbetia.team17cf.stfu.messageconverters.TagCountListConverter;

/**
 * Runs the web application once for all tests of a module, on a free port, with the surefire
 * working folder (target/) as the server's and the client's working folder.
 */
public final class TestServer {

    private static String base;

    public static final File WORK = new File("").getAbsoluteFile();

    private TestServer() {
    }

    public static synchronized String start() throws Exception {
        if (base == null) {
            settings();
            new File(WORK, "relationDefs.xml").delete();
            Server server = new Server(0);
            // from the target folder of this module or of another one
            WebAppContext context = new WebAppContext(new File(WORK, "../../008_service/src/main/webapp").getCanonicalPath(), "/");
            context.setParentLoaderPriority(true);
            // JSF and ICEfaces find their annotated classes through the container, as under jetty:run
            Configuration.ClassList.setServerDefault(server).addBefore(JettyWebXmlConfiguration.class.getName(),
                    AnnotationConfiguration.class.getName());
            context.setAttribute(WebInfConfiguration.CONTAINER_JAR_PATTERN, ".*/icefaces[^/]*\\.jar$|.*/javax\\.faces-[^/]*\\.jar$");
            server.setHandler(context);
            server.start();
            base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/";
            write("host-configuration.xml", "<hosts><hostname>" + base + "</hostname></hosts>");
            new File(WORK, "downloads").mkdirs();
            write("objectStorage.properties", "PATH=" + new File(WORK, "downloads") + "/\n");
        }
        return base;
    }

    /** The server's settings in the working folder: storage in target/storage, ids http://localhost:8080/... */
    public static void settings() throws IOException {
        write("datamanager.properties", "PATH=" + new File(WORK, "storage") + "/\nHOST=localhost\nPORT=8080\n");
    }

    public static void write(String name, String text) throws IOException {
        Files.write(new File(WORK, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** A client with the converters that the command-line client uses, not yet logged in. */
    public static RestClientManager client() throws Exception {
        start();
        List<HttpMessageConverter<?>> converters = new ArrayList<HttpMessageConverter<?>>();
        converters.add(new BaseObjectListConverter());
        converters.add(new MetadataObjectConverter());
        converters.add(new TagCountListConverter());
        Constructor<?> dataObjectConverter = Class.forName("sk.lorbetia.team17cf.stfu.messageconverters.DataObjectConverter")
                .getDeclaredConstructor();
        dataObjectConverter.setAccessible(true);
        converters.add((HttpMessageConverter<?>) dataObjectConverter.newInstance());
        converters.add(new StringHttpMessageConverter());
        converters.add(new Jaxb2RootElementHttpMessageConverter());
        RestClientManager manager = new RestClientManager();
        manager.setRestTemplate(new RestTemplate(converters));
        return manager;
    }

    public static UserObject user(String name, String password) {
        UserObject user = new UserObject();
        user.setUserName(name);
        user.setUserPassword(password);
        return user;
    }

    /** A client that names a user in its URLs without having logged in, as addUser/{user} needs. */
    public static RestClientManager admin() throws Exception {
        RestClientManager manager = client();
        manager.setUserName("admin");
        return manager;
    }

    /** Registers a new account and returns a client logged in to it. */
    public static RestClientManager newUser(String name, String password) throws Exception {
        admin().add(user(name, password));
        RestClientManager manager = client();
        manager.authneticateUser(user(name, password));
        return manager;
    }

    public static String unique(String name) {
        return name + Long.toString(System.nanoTime(), 36);
    }
}
