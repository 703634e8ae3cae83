// A stand-in of the administration server for this machine. It listens on the loopback address
// (port 0 picks a free port) over HTTPS with its own key pair and a self-signed certificate made
// at start for the name "localhost", reads the SOAP requests the agent posts, keeps what the
// device sent, and answers them the way the agent's parsers read them: SessionBegin opens a
// session and gives its id and the protocol version spoken here, Heartbeat and PutResult hand
// out the next queued command (settings, policies or custom commands; none when the queue is
// empty), GetCertificates hands out the queued certificates, CheckDomainCredentials checks a login
// against the domain accounts added here, every other request of an open session is acknowledged,
// and SessionEnd closes the session.
package adminserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class AdministrationServer implements AutoCloseable {

    /** The protocol version this server speaks (the agent skips the exchanges of later ones). */
    public static final int PROTOCOL_VERSION = 69635;

    private static final String PREFIX = "aklwngt:";

    /** One request the device sent: its name without prefix and its fields' texts. */
    public static final class Request {
        public final String name;
        public final Map<String, String> fields;

        Request(String name, Map<String, String> fields) {
            this.name = name;
            this.fields = fields;
        }
    }

    private final HttpsServer server;
    private final Map<String, String> sessions = new HashMap<>();
    private final Deque<String[]> commands = new ArrayDeque<>();
    private final List<String> certificates = new ArrayList<>();
    private final Map<String, String> domainAccounts = new HashMap<>();
    private final List<Request> received = new ArrayList<>();

    private AdministrationServer(HttpsServer server) {
        this.server = server;
    }

    /** Starts the server on the loopback address and the given port (0: any free one). */
    public static AdministrationServer start(int port) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048, new SecureRandom());
        KeyPair keyPair = generator.generateKeyPair();
        X500Name name = new X500Name("CN=localhost");
        long now = System.currentTimeMillis();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name,
                BigInteger.valueOf(now), new Date(now - TimeUnit.DAYS.toMillis(1)),
                new Date(now + TimeUnit.DAYS.toMillis(30)), name, keyPair.getPublic());
        builder.addExtension(Extension.subjectAlternativeName, false,
                new GeneralNames(new GeneralName(GeneralName.dNSName, "localhost")));
        X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate())));

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        char[] password = UUID.randomUUID().toString().toCharArray();
        keyStore.setKeyEntry("server", keyPair.getPrivate(), password, new X509Certificate[]{certificate});
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(context));
        AdministrationServer administrationServer = new AdministrationServer(https);
        https.createContext("/", administrationServer::handle);
        https.start();
        return administrationServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * Queues a command for the device: its type and, for settings (2) or policies (3), the JSON
     * that the command carries.
     */
    public synchronized void queueCommand(int type, String json) {
        String data = json == null ? null
                : Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
        commands.add(new String[]{Integer.toString(type), data});
    }

    /**
     * Queues a custom command (type 11) for the device: its id, its type and its arguments, which
     * it carries in its attribute array as typed values (Boolean, Integer, Double, else text).
     */
    public synchronized void queueCustomCommand(String id, String type, Map<String, ?> arguments) {
        StringBuilder nodes = new StringBuilder();
        for (Map.Entry<String, ?> argument : arguments.entrySet()) {
            Object value = argument.getValue();
            String xsdType = value instanceof Boolean ? "boolean" : value instanceof Integer ? "int"
                    : value instanceof Double ? "double" : "string";
            nodes.append("<node><name>").append(argument.getKey()).append("</name><data xsi:type=\"xsd:")
                    .append(xsdType).append("\">").append(String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;"))
                    .append("</data></node>");
        }
        commands.add(new String[]{"11", "<cc-args><cc><cc-id>" + id + "</cc-id><cc-type>" + type
                + "</cc-type><cc-args><node><name>CmdAttrArray</name><data xsi:type=\"param:arrayvalue\"><item>"
                + "<data xsi:type=\"param:params\">" + nodes + "</data></item></data></node></cc-args></cc></cc-args>"});
    }

    /**
     * Queues the administrator's answer to a remote session's offer, which the device sent with the
     * status of the custom command {@code id}: the answer and its candidates, each in the elements
     * the device writes its own in (cc-sdp-mid, cc-mline-index, cc-candidate), go back under that
     * command's id and type.
     */
    public synchronized void queueSessionAnswer(String id, String type, String sdp, String... candidates) {
        StringBuilder answer = new StringBuilder("<cc-sdp>").append(sdp).append("</cc-sdp>");
        for (String candidate : candidates) {
            answer.append("<cc-ice-candidate>").append(candidate).append("</cc-ice-candidate>");
        }
        commands.add(new String[]{"11", "<cc-args><cc><cc-id>" + id + "</cc-id><cc-type>" + type
                + "</cc-type><cc-args/>" + answer + "</cc></cc-args>"});
    }

    /**
     * Queues a certificate for the device's next GetCertificates: its type and the certificate's
     * and private key's texts as the agent stores them.
     */
    public synchronized void queueCertificate(int type, String certificate, String privateKey) {
        Base64.Encoder base64 = Base64.getEncoder();
        certificates.add("<cert-info><cert-type>" + type + "</cert-type><cert-public>"
                + base64.encodeToString(certificate.getBytes(StandardCharsets.UTF_8)) + "</cert-public><cert-private>"
                + base64.encodeToString(privateKey.getBytes(StandardCharsets.UTF_8)) + "</cert-private></cert-info>");
    }

    /** Adds a domain account that CheckDomainCredentials accepts. */
    public synchronized void addDomainAccount(String login, String password) {
        domainAccounts.put(login, password);
    }

    /** The requests the device sent, in order. */
    public synchronized List<Request> getReceived() {
        return Collections.unmodifiableList(new ArrayList<>(received));
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] answer;
        int status = 200;
        try (InputStream in = exchange.getRequestBody()) {
            answer = answer(in.readAllBytes()).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 400;
            answer = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private synchronized String answer(byte[] body) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
        Node request = firstElement(firstElement(document.getDocumentElement(), "SOAP-ENV:Body"), null);
        if (request == null || !request.getNodeName().startsWith(PREFIX)) {
            throw new IOException("Not a request of the agent");
        }
        String name = request.getNodeName().substring(PREFIX.length());
        Map<String, String> fields = new LinkedHashMap<>();
        NodeList children = request.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                fields.put(child.getNodeName(), child.getTextContent());
            }
        }

        StringBuilder reply = new StringBuilder();
        String deviceId;
        if ("SessionBegin".equals(name)) {
            deviceId = fields.get("szDeviceId");
            String sessionId = UUID.randomUUID().toString();
            sessions.put(sessionId, deviceId);
            int version = PROTOCOL_VERSION;
            try {
                version = Math.min(version, Integer.parseInt(fields.get("nProtocolVersion").trim()));
            } catch (RuntimeException e) {
                // an agent that names no version gets the one of this server
            }
            reply.append("<szSessionId>").append(sessionId).append("</szSessionId>");
            reply.append("<nProtocolVersion>").append(version).append("</nProtocolVersion>");
        } else {
            deviceId = sessions.get(fields.get("szSessionId"));
            if (deviceId == null) {
                reply.append("<oError><code>1</code><message>Unknown session</message></oError>");
            } else if ("SessionEnd".equals(name)) {
                sessions.remove(fields.get("szSessionId"));
            } else if ("Heartbeat".equals(name)) {
                appendNextCommand(reply, "oCommand");
            } else if ("PutResult".equals(name)) {
                appendNextCommand(reply, "oNextCommand");
            } else if ("GetCertificates".equals(name)) {
                reply.append("<oNextCommand><data>").append(String.join("", certificates)).append("</data></oNextCommand>");
                certificates.clear();
            } else if ("CheckDomainCredentials".equals(name)) {
                boolean known = domainAccounts.containsKey(fields.get("szwLogin"))
                        && domainAccounts.get(fields.get("szwLogin")).equals(fields.get("szwPassword"));
                reply.append("<bResult>").append(known).append("</bResult>");
            }
        }
        received.add(new Request(name, fields));
        // the protocol spells the answer to a custom command status "Responce"
        String answer = name + ("PutCustomCmdStatus".equals(name) ? "Responce" : "Response");

        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\" xmlns:aklwngt=\"http://tempuri.org/aklwngt.xsd\">"
                + "<SOAP-ENV:Body><" + PREFIX + answer + ">" + reply
                + "</" + PREFIX + answer + "></SOAP-ENV:Body></SOAP-ENV:Envelope>";
    }

    private void appendNextCommand(StringBuilder reply, String tag) {
        String[] command = commands.poll();
        if (command == null) {
            return;
        }
        reply.append('<').append(tag).append("><type>").append(command[0]).append("</type>");
        if (command[1] != null) {
            reply.append("<data>").append(command[1]).append("</data>");
        }
        reply.append("</").append(tag).append('>');
    }

    private static Node firstElement(Node parent, String name) {
        if (parent == null) {
            return null;
        }
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(child.getNodeName()))) {
                return child;
            }
        }
        return null;
    }
}
