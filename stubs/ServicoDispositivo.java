/*
 * STAND-IN for the vendor's device service (not part of the app): an HTTPS server that answers
 * GET /ws/servico.php?e=<company>&d=<device e-mail>&k=<token> for www.servico.example and
 * www.acme.example (both resolved to 127.0.0.1 by the hosts file stubs/hosts) from the registry
 * stubs/registro.txt. An enabled device of a known company gets its company's connection data as
 * one JSON line with every character shifted by 128, the format the app decodes; the others get a
 * plain {"Erro":...} line. With a token it "e-mails" it to the device: here it prints that mail.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ServicoDispositivo {

    private final int porta;
    private final Path registro;
    private final Path chave;
    private final String senhaChave;

    public ServicoDispositivo(int porta, Path registro, Path chave, String senhaChave) {
        this.porta = porta;
        this.registro = registro;
        this.chave = chave;
        this.senhaChave = senhaChave;
    }

    public void inicia() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(chave)) {
            ks.load(in, senhaChave.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, senhaChave.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer servidor = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), porta), 50);
        servidor.setHttpsConfigurator(new HttpsConfigurator(ssl));
        servidor.createContext("/ws/servico.php", this::atende);
        servidor.setExecutor(Executors.newCachedThreadPool()); // the app leaves a first connection open
        servidor.start();
        System.out.println("Device service stand-in (HTTPS) on 127.0.0.1:" + porta);
    }

    private void atende(HttpExchange troca) throws IOException {
        Map<String, String> p = parametros(troca.getRequestURI().getRawQuery());
        String resposta = responde(p.getOrDefault("e", ""), p.getOrDefault("d", ""), p.getOrDefault("k", ""));
        byte[] corpo = (resposta + "\n").getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        troca.sendResponseHeaders(200, corpo.length);
        try (OutputStream out = troca.getResponseBody()) {
            out.write(corpo);
        }
    }

    /** The registry is read at each request, so that it can be edited while the stand-in runs. */
    String responde(String empresa, String dispositivo, String token) throws IOException {
        List<String> linhas = Files.readAllLines(registro, StandardCharsets.UTF_8);
        String[] dadosEmpresa = null;
        String habilitado = null;
        for (String linha : linhas) {
            String[] c = linha.split(";", -1);
            if (c[0].equals("E") && c.length == 7 && c[1].equals(empresa.trim())) {
                dadosEmpresa = c;
            } else if (c[0].equals("D") && c.length == 4 && c[1].equals(empresa.trim()) && c[2].equalsIgnoreCase(dispositivo.trim())) {
                habilitado = c[3];
            }
        }
        if (dadosEmpresa == null || habilitado == null) {
            return "{\"Erro\":\"Dispositivo não autorizado\"}";
        }
        if (!habilitado.equals("S")) {
            return "{\"Erro\":\"Dispositivo ainda não habilitado\"}";
        }
        if (!token.isEmpty()) {
            System.out.println("Mail to " + dispositivo + ": Subject: Token de autorização / Your device's token is " + token);
        }
        String json = "{\"Servidor\":\"" + dadosEmpresa[2] + "\",\"banco\":\"" + dadosEmpresa[3] + "\",\"usuario\":\"" + dadosEmpresa[4]
                + "\",\"senha\":\"" + dadosEmpresa[5] + "\",\"razao\":\"" + dadosEmpresa[6] + "\"}";
        StringBuilder deslocado = new StringBuilder();
        for (char ch : json.toCharArray()) {
            deslocado.append(ch < 128 ? (char) (ch + 128) : ch > 128 ? (char) (ch - 128) : ch);
        }
        return deslocado.toString();
    }

    private static Map<String, String> parametros(String query) {
        Map<String, String> p = new HashMap<>();
        if (query != null) {
            for (String par : query.split("&")) {
                int i = par.indexOf('=');
                if (i > 0) {
                    p.put(par.substring(0, i), URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return p;
    }
}
