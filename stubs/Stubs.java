/*
 * STAND-INS (not part of the app): starts the shop's SQL Server stand-in (ServidorTds, port 1433)
 * and the vendor's device-service stand-in (ServicoDispositivo, port 443) until it is stopped.
 * Run from the project's root: the schema, stubs/registro.txt and the certificate that the build
 * makes (target/stubs/servico.p12, password in -Dstubs.senha) are read from there.
 */
public class Stubs {

    public static final String USUARIO_SQL = "retaguarda";
    public static final String SENHA_SQL = "Ret@2026";

    public static void main(String[] args) throws Exception {
        new ServidorTds(1433, USUARIO_SQL, SENHA_SQL).inicia();
        new ServicoDispositivo(443, java.nio.file.Path.of("stubs/registro.txt"),
                java.nio.file.Path.of("target/stubs/servico.p12"), System.getProperty("stubs.senha", "acme-stubs")).inicia();
        Thread.currentThread().join();
    }
}
