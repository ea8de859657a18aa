/*
 * Stores and serves the binary content of files over HTTP. A POST turns the request URI into a
 * path under the configured storage root, makes sure the parent directory exists, saves the
 * request body through FileManager and writes the returned object id to the response. A GET turns
 * the same URI shape into a relative path, looks up the DataObject and streams the object's name
 * followed by its bytes. Both flows rely on parseRequestPath, which checks each URI segment and
 * records the user through UserUtils.setLoggedUser before any file is touched. A multipart variant
 * writes each non-form part into a fixed base directory and skips names that resolve outside it.
 */
package sk.lorbetia.team17cf.stfu.service;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sk.lorbetia.team17cf.stfu.api.data.DataObject;
import sk.lorbetia.team17cf.stfu.api.model.OperationFailedException;
import sk.lorbetia.team17cf.stfu.data.model.DataObjectManagerImpl;
import sk.lorbetia.team17cf.stfu.data.model.DirectoryManager;
import sk.lorbetia.team17cf.stfu.data.model.FileManager;
import sk.lorbetia.team17cf.stfu.utils.data.UserUtils;

/**
 * Servlet responsible for handling binary data
 *
 */
public class FileHandlingServlet extends HttpServlet {

    Logger logger = LoggerFactory.getLogger(FileHandlingServlet.class);

    /**
     * Processes requests for the HTTP <code>POST</code> method: stores the
     * uploaded body and writes the resulting object id to the response.
     *
     * @param request servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException if an I/O error occurs
     */
    protected void processRequest(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // The stream is taken before the path is resolved. When the path is rejected, the body is
        // never read.
        InputStream uploadedStream = request.getInputStream();
        String pathToStore;
        // IllegalArgumentException comes from checkPathSegment inside parseRequestPath and becomes
        // a 400 before anything is stored. An IOException from loading the properties is not
        // caught here, so it leaves doPost.
        try {
            pathToStore = getPathToStore(request);
        } catch (IllegalArgumentException ex) {
            logger.error("Invalid request path");
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "Invalid request path");
            return;
        }

        // Only the parent is checked. For example, with PATH "/data" and URI ending "/u1/a.png",
        // pathToStore is "/data/u1/a.png" and "/data/u1" is the directory passed to
        // checkDirectory.
        new DirectoryManager().checkDirectory(new File(pathToStore).getParent());
        FileManager fileManager = new FileManager();
        // The id returned by saveFile becomes the whole response body, followed by a line
        // separator.
        String objectId = fileManager.saveFile(uploadedStream, pathToStore);

        response.setContentType("multipart/form-data");
        PrintWriter out = response.getWriter();
        out.println(objectId);
    }

    /**
     * Streaming style
     * 
     * @param request
     * @param response
     * @throws ServletException
     * @throws IOException 
     */
    protected void processRequestByStreaming(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {

        // Parts are read lazily in request order. Each non-form part is written out as soon as it
        // is reached, with its field name used as the target file name. A FileUploadException is
        // only logged, so the client gets no error status.
        try {
            // Create a new file upload handler
            ServletFileUpload upload = new ServletFileUpload();
            // Parse the request
            FileItemIterator iter = upload.getItemIterator(request);
            while (iter.hasNext()) {
                FileItemStream item = iter.next();
                if (!item.isFormField()) {
                    // processStream reads the part to its end before the iterator advances, which
                    // the lazy iterator needs.
                    processStream(item.openStream(), item.getFieldName());
                }
            }
        } catch (FileUploadException ex) {
            logger.error("Error in file upload server. (streaming style)");
        }
    }

    private void processUploadedFile(FileItem item) {
        InputStream uploadedStream = null;
        try {
            uploadedStream = item.getInputStream();
            FileManager fileManager = new FileManager();
            fileManager.saveFile(uploadedStream, "D:/exampleData/servlet/");
        } catch (IOException ex) {
            logger.error("Error in processing uploaded file.");
        }

    }

    private void processStream(InputStream stream, String fileName) {
        FileOutputStream fout = null;
        try {
            File baseDir = new File("C:\\");
            File target = new File(baseDir, fileName);
            // Names such as "../x", or an absolute path, resolve outside the base directory and
            // are dropped with a log entry. In that case no file is created.
            if (!isInsideDirectory(baseDir, target)) {
                logger.error("Invalid file name in uploaded stream.");
                return;
            }
            fout = new FileOutputStream(target);
            BufferedOutputStream bout = new BufferedOutputStream(fout);
            BufferedInputStream bin = new BufferedInputStream(stream);
            int b;
            // The copy goes one byte at a time through the buffers. Closing bout flushes what is
            // still buffered into the file.
            while ((b = bin.read()) != -1) {
                bout.write(b);
            }
            bout.close();
            bin.close();

        } catch (IOException ex) {
            logger.error("Error in processing stream.");
        } finally {
            // Covers the case where an exception skipped the close calls above. Closing a
            // FileOutputStream that is already closed has no effect.
            try {
                if (fout != null) {
                    fout.close();
                }
            } catch (IOException ex) {
                //do nothing
            }
        }
    }

    /**
     * Canonical paths resolve ".", ".." and symbolic links, so the check applies to the real
     * location. The trailing separator stops "/srv2/x" from matching base "/srv". The length test
     * rejects the base directory itself. For example, base "/srv" and name "../etc/x" give
     * "/etc/x", which lacks the prefix "/srv/", so the result is false.
     */
    private static boolean isInsideDirectory(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.startsWith(prefix) && targetPath.length() > prefix.length();
    }

    /**
     * Each segment must be one plain name. Null, "." and "..", and any value containing '/', '\\'
     * or the platform separator, are rejected with IllegalArgumentException.
     */
    private static void checkPathSegment(String segment) {
        if (segment == null || ".".equals(segment) || "..".equals(segment)
                || segment.indexOf('/') >= 0 || segment.indexOf('\\') >= 0
                || segment.indexOf(File.separatorChar) >= 0) {
            throw new IllegalArgumentException("Invalid path segment");
        }
    }

    /**
     * Maps the URI tail to "thumbs/user/file" or "user/file". For example,
     * "/app/files/thumbs/u1/a.png" splits into ["", "app", "files", "thumbs", "u1", "a.png"],
     * where the third from last is "thumbs", giving "thumbs/u1/a.png". "/app/files/u1/a.png" gives
     * "u1/a.png". String.split drops trailing empty strings, so a trailing slash is ignored.
     */
    private String parseRequestPath(HttpServletRequest request) {
        String requestUri = request.getRequestURI();
        String[] requestAsArray = requestUri.split("/");
        String userName = null;
        String fileName = null;
        String thumbs = null;
        String userFileName = null;

        // The length test guards the index third from the end. The else branch needs at least two
        // segments.
        if (requestAsArray.length > 2 && "thumbs".equals(requestAsArray[requestAsArray.length - 3])) {
            fileName = requestAsArray[requestAsArray.length - 1];
            thumbs = requestAsArray[requestAsArray.length - 3];
            userName = requestAsArray[requestAsArray.length - 2];
            checkPathSegment(fileName);
            checkPathSegment(thumbs);
            checkPathSegment(userName);
            // The user is recorded only after every segment has passed the checks.
            UserUtils.setLoggedUser(userName);
            userFileName = thumbs + File.separator + userName + File.separator + fileName;
        } else {
            fileName = requestAsArray[requestAsArray.length - 1];
            userName = requestAsArray[requestAsArray.length - 2];
            checkPathSegment(fileName);
            checkPathSegment(userName);
            UserUtils.setLoggedUser(userName);
            userFileName = userName + File.separator + fileName;
        }
        return userFileName;
    }

    /**
     * Reads datamanager.properties from the process working directory on every call. A missing
     * file is logged and its IOException is rethrown.
     */
    private String getPathToStore(HttpServletRequest request) throws IOException {
        Properties configFile = new Properties();
        // load the storage configuration; without it the upload fails
        try (FileInputStream fis = new FileInputStream("datamanager.properties")) {
            configFile.load(fis);
        } catch (IOException ex) {
            logger.error("datamanager.prperties not found");
            throw ex;
        }
        // The configured PATH is the storage root. The parsed "user/file" or "thumbs/user/file" is
        // appended after a separator.
        String pathToStore = configFile.getProperty("PATH") + File.separator + parseRequestPath(request);
        logger.info("pathToStore {}", pathToStore);
        return pathToStore;
    }

    /**
     * Unlike the POST path, the relative path from parseRequestPath goes to
     * DataObjectManagerImpl.get without the PATH prefix. An invalid path gives a 400, and a failed
     * lookup gives a 500.
     */
    private void processGetRequest(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {

        DataObjectManagerImpl dataManager = new DataObjectManagerImpl();
        String pathToStore;
        try {
            pathToStore = parseRequestPath(request);
        } catch (IllegalArgumentException ex) {
            logger.error("Invalid request path");
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "Invalid request path");
            return;
        }
        DataObject dataObject = null;
        try {
            dataObject = dataManager.get(pathToStore);
        } catch (OperationFailedException ex) {
            logger.error("Requested file is not on the server");
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                    "Requested file is not on the server");
            return;
        }
        // serving file
        response.setContentType("multipart/form-data");
        // Now write into response stream
        ServletOutputStream os = response.getOutputStream();
        try (FileInputStream fis = new FileInputStream(dataObject.getFile())) {
            // The body format is the name written by writeUTF, as a two-byte length plus modified
            // UTF-8, then the raw file bytes. A client must read the name first. writeUTF throws
            // UTFDataFormatException if the encoded name exceeds 65535 bytes.
            DataOutputStream dos = new DataOutputStream(os);
            int n = 0;
            // send the name of the file to be downloaded
            dos.writeUTF(dataObject.getName());
            // send the contents of the file
            while ((n = fis.read()) != -1) {
                dos.write(n);
            }
        }
    }

    /**
     * Handles the HTTP <code>GET</code> method.
     *
     * @param request servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException if an I/O error occurs
     */
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        logger.info("do get");
        processGetRequest(request, response);
    }

    /**
     * Handles the HTTP <code>POST</code> method.
     *
     * @param request servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException if an I/O error occurs
     */
    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        logger.info("do post");
        processRequest(request, response);
    }

    /**
     * Returns a short description of the servlet.
     *
     * @return a String containing servlet description
     */
    @Override
    public String getServletInfo() {
        return "Short description";
    }
}
