/*
 * STAND-IN for the shop's SQL Server (not part of the app). A small TDS 7.0/7.1 server for the
 * real jTDS 1.3.1 driver: pre-login, login (user and password checked, error 18456 otherwise),
 * SQL batches and the RPCs jTDS uses for PreparedStatement (sp_prepare, sp_execute, sp_unprepare,
 * sp_executesql). Every statement is run by an in-memory H2 database (MODE=MSSQLServer), one per
 * database name, loaded with src/main/sql/schema.sql (and stubs/dados.sql for the example "loja").
 * Results go back with SQL Server types; dates written day first ('17/12/2026'), as a
 * Portuguese-language server reads them, reach H2 as those dates, and an empty string compared
 * with an int column reads as 0, as SQL Server reads it.
 */

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Speaks TDS on a local port for the jTDS driver and runs each statement on an in-memory H2
 * database, one per database name. Unlike SQL Server, the data lives only as long as the process,
 * and pre-login offers no encryption.
 */
public class ServidorTds {

    private static final Pattern DATA_BR = Pattern.compile("(\\d{1,2})/(\\d{1,2})/(\\d{4})");
    private static final Pattern DATA_BR_SQL = Pattern.compile("'(\\d{1,2})/(\\d{1,2})/(\\d{4})([^']*)'");
    private static final Pattern PARAMETRO = Pattern.compile("@P(\\d+)\\b");
    private static final Pattern IGUAL_VAZIO = Pattern.compile("=\\s*''(?!')");
    private static final Pattern MARCADOR = Pattern.compile("(=\\s*)?\\?");
    private static final byte[] COLLATION = {0x09, 0x04, (byte) 0xD0, 0x00, 0x34};

    private final int porta;
    private final String usuario;
    private final String senha;
    private final Set<String> bancosCriados = new HashSet<>();
    private final Map<Integer, String> preparados = new ConcurrentHashMap<>();
    private final AtomicInteger proximoHandle = new AtomicInteger(1);
    private ServerSocket servidor;

    public ServidorTds(int porta, String usuario, String senha) {
        this.porta = porta;
        this.usuario = usuario;
        this.senha = senha;
    }

    public void inicia() throws IOException {
        servidor = new ServerSocket(porta, 50, InetAddress.getByName("127.0.0.1"));
        Thread aceita = new Thread(() -> {
            while (!servidor.isClosed()) {
                try {
                    Socket s = servidor.accept();
                    Thread t = new Thread(() -> new Sessao(s).atende());
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "tds-aceita");
        aceita.start();
        System.out.println("SQL Server stand-in (TDS) on 127.0.0.1:" + porta);
    }

    /** Opens the H2 database of that name, creating it with the schema the first time. */
    synchronized Connection abreBanco(String banco) throws SQLException {
        String nome = banco.replaceAll("[^A-Za-z0-9_]", "_");
        Connection c = DriverManager.getConnection("jdbc:h2:mem:" + nome + ";MODE=MSSQLServer;IGNORECASE=TRUE;DB_CLOSE_DELAY=-1");
        if (bancosCriados.add(nome)) {
            try (Statement st = c.createStatement()) {
                st.execute("RUNSCRIPT FROM '" + Path.of("src/main/sql/schema.sql").toAbsolutePath() + "' CHARSET 'UTF-8'");
                if (nome.equalsIgnoreCase("loja") && Files.exists(Path.of("stubs/dados.sql"))) {
                    st.execute("RUNSCRIPT FROM '" + Path.of("stubs/dados.sql").toAbsolutePath() + "' CHARSET 'UTF-8'");
                }
            }
        }
        return c;
    }

    static String dataBr(String texto) {
        Matcher m = DATA_BR.matcher(texto);
        if (!m.lookingAt()) {
            return texto;
        }
        return String.format("%s-%02d-%02d", m.group(3), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(1))) + texto.substring(m.end());
    }

    static String datasNoSql(String sql) {
        Matcher m = DATA_BR_SQL.matcher(sql);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement("'" + dataBr(m.group().substring(1, m.group().length() - 1)) + "'"));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** One client connection. */
    private class Sessao {
        private final Socket socket;
        private DataInputStream in;
        private OutputStream out;
        private int tds = 0x71;
        private int tamanhoPacote = 4096;
        private Connection banco;

        Sessao(Socket socket) {
            this.socket = socket;
        }

        void atende() {
            try (Socket s = socket) {
                in = new DataInputStream(s.getInputStream());
                out = s.getOutputStream();
                while (true) {
                    int[] tipo = new int[1];
                    byte[] msg = leMensagem(tipo);
                    if (msg == null) {
                        return;
                    }
                    switch (tipo[0]) {
                        case 0x12: preLogin(); break;
                        case 0x10: if (!login(msg)) return; break;
                        case 0x01: lote(msg); break;
                        case 0x03: rpc(msg); break;
                        // SQL Server cancels the running request on an attention packet. Here it
                        // is only acknowledged, because each request has already been answered in
                        // full before the next packet is read.
                        case 0x06: envia(new Tokens().done(0xFD, 0x20, 0)); break;
                        default: return;
                    }
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                try {
                    if (banco != null) banco.close();
                } catch (SQLException e) {
                    // nothing left to do
                }
            }
        }

        private byte[] leMensagem(int[] tipo) throws IOException {
            ByteArrayOutputStream msg = new ByteArrayOutputStream();
            while (true) {
                byte[] cab = new byte[8];
                try {
                    in.readFully(cab);
                } catch (IOException e) {
                    return null;
                }
                tipo[0] = cab[0] & 0xFF;
                int tam = ((cab[2] & 0xFF) << 8) | (cab[3] & 0xFF);
                byte[] corpo = new byte[tam - 8];
                in.readFully(corpo);
                msg.write(corpo);
                if ((cab[1] & 0x01) != 0) {
                    return msg.toByteArray();
                }
            }
        }

        private void envia(Tokens t) throws IOException {
            byte[] dados = t.toByteArray();
            int max = tamanhoPacote - 8;
            int pos = 0;
            int id = 1;
            do {
                int n = Math.min(max, dados.length - pos);
                boolean ultimo = pos + n >= dados.length;
                byte[] p = new byte[n + 8];
                p[0] = 0x04;
                p[1] = (byte) (ultimo ? 1 : 0);
                p[2] = (byte) ((n + 8) >> 8);
                p[3] = (byte) (n + 8);
                p[6] = (byte) id++;
                System.arraycopy(dados, pos, p, 8, n);
                out.write(p);
                pos += n;
            } while (pos < dados.length);
            out.flush();
        }

        private void preLogin() throws IOException {
            // VERSION (6 bytes), ENCRYPTION = not supported, terminator
            Tokens t = new Tokens();
            t.b(0x00).be16(11).be16(6).b(0x01).be16(17).be16(1).b(0xFF);
            t.b(8).b(0).be16(0).be16(0).b(0x02);
            envia(t);
        }

        private boolean login(byte[] m) throws IOException {
            ByteBuffer b = ByteBuffer.wrap(m).order(ByteOrder.LITTLE_ENDIAN);
            // Only TDS 7.0 and 7.1 are answered: a newer client gets 7.1 back, while SQL Server
            // would answer with its own, higher version.
            tds = (b.getInt(4) >>> 24) >= 0x71 ? 0x71 : 0x70;
            int pedido = b.getInt(8);
            if (pedido >= 512 && pedido <= 32767) {
                tamanhoPacote = pedido;
            }
            String user = texto(m, b.getShort(40) & 0xFFFF, b.getShort(42) & 0xFFFF);
            int ibSenha = b.getShort(44) & 0xFFFF;
            int cchSenha = b.getShort(46) & 0xFFFF;
            byte[] s = new byte[cchSenha * 2];
            for (int i = 0; i < s.length; i++) {
                int x = (m[ibSenha + i] & 0xFF) ^ 0xA5;
                s[i] = (byte) (((x & 0x0F) << 4) | (x >> 4));
            }
            String pass = new String(s, StandardCharsets.UTF_16LE);
            String db = texto(m, b.getShort(68) & 0xFFFF, b.getShort(70) & 0xFFFF);
            if (db.isEmpty()) {
                db = "master";
            }
            Tokens t = new Tokens();
            if (!usuario.equals(user) || !senha.equals(pass)) {
                t.erro(18456, 14, "Login failed for user '" + user + "'.");
                t.done(0xFD, 0x02, 0);
                envia(t);
                return false;
            }
            try {
                banco = abreBanco(db);
            } catch (SQLException e) {
                t.erro(4060, 11, "Cannot open database \"" + db + "\" requested by the login. " + e.getMessage());
                t.done(0xFD, 0x02, 0);
                envia(t);
                return false;
            }
            t.envChange(1, db, "master");
            if (tds >= 0x71) {
                t.b(0xE3).le16(3 + COLLATION.length).b(7).b(COLLATION.length).bytes(COLLATION).b(0);
            }
            t.envChange(4, String.valueOf(tamanhoPacote), "4096");
            Tokens ack = new Tokens();
            // The server name and version in the login acknowledgement are fixed values, unlike
            // SQL Server, which reports its own.
            ack.b(1).be32(tds == 0x71 ? 0x71000001 : 0x70000000).bVarchar("Microsoft SQL Server").b(8).b(0).be16(0);
            t.b(0xAD).le16(ack.size()).bytes(ack.toByteArray());
            t.done(0xFD, 0, 0);
            envia(t);
            return true;
        }

        private String texto(byte[] m, int pos, int chars) {
            return new String(m, pos, chars * 2, StandardCharsets.UTF_16LE);
        }

        private void lote(byte[] m) throws IOException {
            String sql = new String(m, StandardCharsets.UTF_16LE);
            Tokens t = new Tokens();
            // session settings jTDS sends after the login; H2 keeps its own
            sql = sql.replaceAll("(?im)^\\s*SET\\s+[^\\r\\n]*$", "").replaceAll("(?i)@@MAX_PRECISION", "CAST(38 AS TINYINT)").trim();
            if (sql.isEmpty()) {
                t.done(0xFD, 0, 0);
            } else {
                executa(t, sql, new ArrayList<>(), 0xFD);
            }
            envia(t);
        }

        /** Runs one statement and writes its result set or update count, or its error. */
        private boolean executa(Tokens t, String sql, List<String> valores, int done) {
            sql = datasNoSql(sql);
            // "= ''" goes as a parameter "", so that it is read below by the type of the column it is compared with
            valores = new ArrayList<>(valores);
            Matcher m = IGUAL_VAZIO.matcher(sql);
            for (int k = 0; m.find(); k++) {
                valores.add((int) sql.substring(0, m.start()).chars().filter(c -> c == '?').count() + k, "");
            }
            sql = m.replaceAll("= ?");
            List<Boolean> comparados = new ArrayList<>(); // whether each "?" follows "="
            for (Matcher q = MARCADOR.matcher(sql); q.find(); ) {
                comparados.add(q.group(1) != null);
            }
            int mais = done == 0xFF ? 0x01 : 0; // more tokens follow inside a procedure's answer
            try (PreparedStatement ps = banco.prepareStatement(sql)) {
                for (int i = 0; i < valores.size(); i++) {
                    String v = valores.get(i);
                    // the shop's server reads an empty string compared with an int column as 0; H2 refuses it
                    boolean zero = "".equals(v) && ps.getParameterMetaData().getParameterType(i + 1) == Types.INTEGER && comparados.get(i);
                    ps.setString(i + 1, v == null ? null : zero ? "0" : dataBr(v));
                }
                if (ps.execute()) {
                    try (ResultSet rs = ps.getResultSet()) {
                        int linhas = t.resultado(rs, tds);
                        t.done(done, 0x10 | mais, linhas);
                    }
                } else {
                    t.done(done, 0x10 | mais, ps.getUpdateCount());
                }
                return true;
            } catch (SQLException e) {
                // Only unique and not-null violations get SQL Server's numbers 2601 and 515. Every
                // other H2 error goes out as 50000 with H2's message, whereas SQL Server sends its
                // own number and text.
                int numero = "23505".equals(e.getSQLState()) ? 2601 : "23502".equals(e.getSQLState()) ? 515 : 50000;
                t.erro(numero, 16, e.getMessage());
                t.done(done, 0x02 | mais, 0);
                return false;
            }
        }

        private void rpc(byte[] m) throws IOException {
            ByteBuffer b = ByteBuffer.wrap(m).order(ByteOrder.LITTLE_ENDIAN);
            int len = b.getShort() & 0xFFFF;
            String proc;
            if (len == 0xFFFF) {
                proc = switch (b.getShort()) {
                    case 10 -> "sp_executesql";
                    case 11 -> "sp_prepare";
                    case 12 -> "sp_execute";
                    case 13 -> "sp_prepexec";
                    case 15 -> "sp_unprepare";
                    default -> "?";
                };
            } else {
                byte[] n = new byte[len * 2];
                b.get(n);
                proc = new String(n, StandardCharsets.UTF_16LE).toLowerCase();
            }
            b.getShort(); // option flags
            List<Object> params = new ArrayList<>();
            while (b.hasRemaining()) {
                int nome = b.get() & 0xFF;
                b.position(b.position() + nome * 2 + 1);
                params.add(leValor(b));
            }
            Tokens t = new Tokens();
            switch (proc) {
                case "sp_prepare" -> {
                    int h = proximoHandle.getAndIncrement();
                    preparados.put(h, (String) params.get(2));
                    t.b(0x79).le32(0);
                    t.b(0xAC).le16(0).bVarchar("@handle").b(1).le16(0).le16(0).b(0x26).b(4).b(4).le32(h);
                    t.done(0xFE, 0, 0);
                }
                case "sp_execute" -> {
                    String sql = preparados.get(((Number) params.get(0)).intValue());
                    boolean ok = executa(t, marcadores(sql), textos(params.subList(1, params.size())), 0xFF);
                    t.b(0x79).le32(ok ? 0 : 1);
                    t.done(0xFE, 0, 0);
                }
                case "sp_executesql" -> {
                    boolean ok = executa(t, marcadores((String) params.get(0)), textos(params.subList(Math.min(2, params.size()), params.size())), 0xFF);
                    t.b(0x79).le32(ok ? 0 : 1);
                    t.done(0xFE, 0, 0);
                }
                case "sp_unprepare" -> {
                    preparados.remove(((Number) params.get(0)).intValue());
                    t.b(0x79).le32(0);
                    t.done(0xFE, 0, 0);
                }
                // sp_prepexec is recognized by number but falls here and gets error 2812, as does
                // any other procedure. SQL Server runs them.
                default -> {
                    t.erro(2812, 16, "Could not find stored procedure '" + proc + "'.");
                    t.done(0xFE, 0x02, 0);
                }
            }
            envia(t);
        }

        private List<String> textos(List<Object> valores) {
            List<String> r = new ArrayList<>();
            for (Object v : valores) {
                r.add(v == null ? null : v.toString());
            }
            return r;
        }

        /** "@P0 ... @P1" (jTDS's names) to "?" in the same order. */
        private String marcadores(String sql) {
            return PARAMETRO.matcher(sql).replaceAll("?");
        }

        private Object leValor(ByteBuffer b) {
            int tipo = b.get() & 0xFF;
            switch (tipo) {
                case 0x26: case 0x68: case 0x6D: case 0x6F: { // INTN, BITN, FLTN, DATETIMN
                    b.get();
                    int n = b.get() & 0xFF;
                    if (n == 0) return null;
                    byte[] v = new byte[n];
                    b.get(v);
                    ByteBuffer x = ByteBuffer.wrap(v).order(ByteOrder.LITTLE_ENDIAN);
                    if (tipo == 0x6D) return n == 4 ? (double) x.getFloat() : x.getDouble();
                    if (tipo == 0x6F) return data(x, n);
                    return n == 1 ? (long) (v[0] & 0xFF) : n == 2 ? (long) x.getShort() : n == 4 ? (long) x.getInt() : x.getLong();
                }
                case 0x30: case 0x32: return (long) (b.get() & 0xFF); // INT1, BIT
                case 0x34: return (long) b.getShort();
                case 0x38: return (long) b.getInt();
                case 0x7F: return b.getLong();
                case 0x3E: return b.getDouble();
                case 0x3D: return data(b, 8);
                case 0x6A: case 0x6C: { // DECIMALN, NUMERICN
                    b.get();
                    b.get();
                    int escala = b.get();
                    int n = b.get() & 0xFF;
                    if (n == 0) return null;
                    int sinal = b.get();
                    byte[] mag = new byte[n - 1];
                    for (int i = mag.length - 1; i >= 0; i--) mag[i] = b.get();
                    BigDecimal d = new BigDecimal(new BigInteger(1, mag), escala);
                    return sinal == 0 ? d.negate() : d;
                }
                case 0xE7: case 0xA7: case 0xEF: case 0xAF: case 0xA5: case 0xAD: { // (n)varchar, (n)char, binary
                    b.getShort();
                    if (tipo != 0xA5 && tipo != 0xAD && tds >= 0x71) b.position(b.position() + 5);
                    int n = b.getShort() & 0xFFFF;
                    if (n == 0xFFFF) return null;
                    byte[] v = new byte[n];
                    b.get(v);
                    return decodifica(tipo, v);
                }
                case 0x63: case 0x23: { // NTEXT, TEXT
                    b.getInt();
                    if (tds >= 0x71) b.position(b.position() + 5);
                    int n = b.getInt();
                    if (n < 0) return null;
                    byte[] v = new byte[n];
                    b.get(v);
                    return decodifica(tipo == 0x63 ? 0xE7 : 0xA7, v);
                }
                default:
                    throw new IllegalStateException("TDS type not handled: " + Integer.toHexString(tipo));
            }
        }

        private String decodifica(int tipo, byte[] v) {
            if (tipo == 0xE7 || tipo == 0xEF) return new String(v, StandardCharsets.UTF_16LE);
            return new String(v, java.nio.charset.Charset.forName("windows-1252"));
        }

        private String data(ByteBuffer x, int n) {
            int dias = n == 4 ? x.getShort() & 0xFFFF : x.getInt();
            long tiques = n == 4 ? (x.getShort() & 0xFFFF) * 18000L : x.getInt() & 0xFFFFFFFFL;
            LocalDateTime d = LocalDateTime.of(1900, 1, 1, 0, 0).plusDays(dias).plusNanos(tiques * 10_000_000L / 3);
            return Timestamp.valueOf(d).toString();
        }
    }

    /** A TDS token stream being written (little-endian unless the name says be). */
    static class Tokens {
        private final ByteArrayOutputStream o = new ByteArrayOutputStream();

        Tokens b(int v) { o.write(v); return this; }
        Tokens bytes(byte[] v) { o.write(v, 0, v.length); return this; }
        Tokens le16(int v) { return b(v).b(v >> 8); }
        Tokens le32(int v) { return le16(v).le16(v >> 16); }
        Tokens le64(long v) { return le32((int) v).le32((int) (v >> 32)); }
        Tokens be16(int v) { return b(v >> 8).b(v); }
        Tokens be32(int v) { return be16(v >> 16).be16(v); }
        Tokens ucs2(String s) { return bytes(s.getBytes(StandardCharsets.UTF_16LE)); }
        Tokens bVarchar(String s) { return b(s.length()).ucs2(s); }
        int size() { return o.size(); }
        byte[] toByteArray() { return o.toByteArray(); }

        Tokens done(int token, int status, long linhas) {
            return b(token).le16(status).le16(0).le32((int) linhas);
        }

        Tokens envChange(int tipo, String novo, String velho) {
            return b(0xE3).le16(3 + 2 * (novo.length() + velho.length())).b(tipo).bVarchar(novo).bVarchar(velho);
        }

        Tokens erro(int numero, int classe, String msg) {
            String m = msg.length() > 2000 ? msg.substring(0, 2000) : msg;
            Tokens e = new Tokens();
            e.le32(numero).b(1).b(classe).le16(m.length()).ucs2(m).bVarchar("ACME").bVarchar("").le16(1);
            return b(0xAA).le16(e.size()).bytes(e.toByteArray());
        }

        /** COLMETADATA and one ROW a row; returns the row count. */
        int resultado(ResultSet rs, int tds) throws SQLException {
            ResultSetMetaData md = rs.getMetaData();
            int n = md.getColumnCount();
            int[] tipos = new int[n];
            b(0x81).le16(n);
            for (int i = 1; i <= n; i++) {
                tipos[i - 1] = md.getColumnType(i);
                le16(0).le16(0x09); // user type; nullable, updatable unknown
                switch (tipos[i - 1]) {
                    case Types.INTEGER, Types.SMALLINT, Types.TINYINT -> b(0x26).b(4);
                    case Types.BIGINT -> b(0x26).b(8);
                    case Types.NUMERIC, Types.DECIMAL -> b(0x6C).b(17).b(Math.min(38, Math.max(1, md.getPrecision(i)))).b(Math.max(0, md.getScale(i)));
                    case Types.DOUBLE, Types.FLOAT, Types.REAL -> b(0x6D).b(8);
                    case Types.TIMESTAMP, Types.DATE, Types.TIMESTAMP_WITH_TIMEZONE -> b(0x6F).b(8);
                    case Types.BOOLEAN, Types.BIT -> b(0x68).b(1);
                    // Column types not listed are sent as nvarchar, and longer strings are cut to
                    // 4000 characters. SQL Server sends each column's own type and returns
                    // max-length values in full.
                    default -> {
                        b(0xE7).le16(8000);
                        if (tds >= 0x71) bytes(COLLATION);
                    }
                }
                bVarchar(md.getColumnLabel(i).toLowerCase());
            }
            int linhas = 0;
            while (rs.next()) {
                linhas++;
                b(0xD1);
                for (int i = 1; i <= n; i++) {
                    valor(rs, i, tipos[i - 1], md.getScale(i));
                }
            }
            return linhas;
        }

        private void valor(ResultSet rs, int i, int tipo, int escala) throws SQLException {
            switch (tipo) {
                case Types.INTEGER, Types.SMALLINT, Types.TINYINT -> {
                    int v = rs.getInt(i);
                    if (rs.wasNull()) b(0); else b(4).le32(v);
                }
                case Types.BIGINT -> {
                    long v = rs.getLong(i);
                    if (rs.wasNull()) b(0); else b(8).le64(v);
                }
                case Types.NUMERIC, Types.DECIMAL -> {
                    BigDecimal v = rs.getBigDecimal(i);
                    if (v == null) { b(0); return; }
                    BigInteger mag = v.setScale(Math.max(0, escala), java.math.RoundingMode.HALF_UP).unscaledValue();
                    b(17).b(mag.signum() < 0 ? 0 : 1);
                    byte[] be = mag.abs().toByteArray();
                    for (int k = 0; k < 16; k++) b(k < be.length ? be[be.length - 1 - k] : 0);
                }
                case Types.DOUBLE, Types.FLOAT, Types.REAL -> {
                    double v = rs.getDouble(i);
                    if (rs.wasNull()) b(0); else b(8).le64(Double.doubleToLongBits(v));
                }
                case Types.TIMESTAMP, Types.DATE, Types.TIMESTAMP_WITH_TIMEZONE -> {
                    Timestamp v = rs.getTimestamp(i);
                    if (v == null) { b(0); return; }
                    LocalDateTime d = v.toLocalDateTime();
                    long dias = java.time.temporal.ChronoUnit.DAYS.between(LocalDateTime.of(1900, 1, 1, 0, 0).toLocalDate(), d.toLocalDate());
                    long nanos = d.toLocalTime().toNanoOfDay();
                    b(8).le32((int) dias).le32((int) Math.round(nanos * 3 / 10_000_000.0));
                }
                case Types.BOOLEAN, Types.BIT -> {
                    boolean v = rs.getBoolean(i);
                    if (rs.wasNull()) b(0); else b(1).b(v ? 1 : 0);
                }
                default -> {
                    String v = rs.getString(i);
                    if (v == null) { le16(0xFFFF); return; }
                    if (v.length() > 4000) v = v.substring(0, 4000);
                    le16(v.length() * 2).ucs2(v);
                }
            }
        }
    }
}
