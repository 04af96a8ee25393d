/*
 * Tests DnsClient against a local responder that runs only for one query. Responder answers A
 * questions over UDP, and optionally over TCP on the same port. Each transport gives a different
 * address, so a test can tell which transport carried the reply. ask starts a responder, queries
 * DnsClient at the responder's port, and closes it when the query returns. The tests cover answer
 * printing, trying TCP first, falling back to UDP when no TCP server listens, NXDOMAIN reporting,
 * and building a DnsResponse with a null result.
 */
package app.dns;

import static org.junit.Assert.*;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.junit.Test;
import org.minidns.MiniDnsException;
import org.minidns.dnsmessage.DnsMessage;
import org.minidns.dnsmessage.Question;
import org.minidns.record.A;
import org.minidns.record.Record;

public class DnsClientTest {

    /** Answers A questions with 127.0.0.1 over UDP and 127.0.0.2 over TCP; names starting "nx" get NXDOMAIN. */
    static class Responder implements Closeable {
        final DatagramSocket udp;
        final ServerSocket tcp;

        Responder(boolean withTcp) throws IOException {
            InetAddress lo = InetAddress.getByName("127.0.0.1");
            // The TCP server takes a free loopback port with a backlog of 5, and the UDP socket
            // then binds that same port number, so one port() value reaches both transports;
            // without TCP, UDP takes any free port.
            tcp = withTcp ? new ServerSocket(0, 5, lo) : null;
            udp = new DatagramSocket(withTcp ? tcp.getLocalPort() : 0, lo);
            // Serves datagrams until close() makes receive throw, which ends the loop and the
            // thread.
            new Thread(() -> {
                try {
                    while (true) {
                        DatagramPacket p = new DatagramPacket(new byte[1024], 1024);
                        udp.receive(p);
                        // The 1024-byte buffer can be longer than the datagram, so the data is cut
                        // to the received length before it is parsed as a message.
                        byte[] out = answer(Arrays.copyOf(p.getData(), p.getLength()), "127.0.0.1").toArray();
                        // The reply goes back to the address and port the query came from.
                        udp.send(new DatagramPacket(out, out.length, p.getSocketAddress()));
                    }
                } catch (IOException closed) {
                }
            }).start();
            if (withTcp) new Thread(() -> {
                try {
                    // Each accepted connection carries one query and is closed by
                    // try-with-resources after its answer is written.
                    while (true) try (Socket s = tcp.accept()) {
                        DataInputStream in = new DataInputStream(s.getInputStream());
                        // A DNS message over TCP starts with a two-byte unsigned length, which
                        // sizes the buffer that readFully then fills.
                        byte[] b = new byte[in.readUnsignedShort()];
                        in.readFully(b);
                        answer(b, "127.0.0.2").writeTo(s.getOutputStream());
                    }
                } catch (IOException closed) {
                }
            }).start();
        }

        static DnsMessage answer(byte[] query, String ip) throws IOException {
            DnsMessage q = new DnsMessage(query);
            // Building from the parsed query keeps its ID and question, and the QR flag turns the
            // copy into a response.
            DnsMessage.Builder r = q.asBuilder().setQrFlag(true);
            if (q.getQuestion().name.toString().startsWith("nx"))
                r.setResponseCode(DnsMessage.RESPONSE_CODE.NX_DOMAIN);
            else
                r.addAnswer(new Record<>(q.getQuestion().name, Record.TYPE.A, Record.CLASS.IN, 60, new A(ip), false));
            return r.build();
        }

        int port() {
            return udp.getLocalPort();
        }

        @Override
        public void close() throws IOException {
            udp.close();
            if (tcp != null) tcp.close();
        }
    }

    // Each test asks its own name: MiniDNS's shared cache would answer a repeated question itself.
    private static DnsResponse<?> ask(String name, boolean tcp, boolean serverTcp) throws IOException {
        // Closing the responder when the query returns closes its sockets, and that ends both
        // serving threads.
        try (Responder r = new Responder(serverTcp)) {
            return new DnsClient("127.0.0.1").query(name, Record.TYPE.A, Record.CLASS.IN, tcp, r.port());
        }
    }

    @Test
    public void udpQueryReturnsAnswers() throws IOException {
        DnsResponse<?> r = ask("udp.example", false, true);
        assertTrue(r.isSuccessful());
        assertEquals(1, r.getResponse().answerSection.size());
        // The record prints as tab-separated name, TTL, class, type and address, with the name
        // ending in a dot.
        assertTrue(r.toString(), r.toString().contains("udp.example.\t60\tIN\tA\t127.0.0.1"));
    }

    @Test
    public void tcpQueryGoesOverTcpFirst() throws IOException {
        DnsResponse<?> r = ask("tcp.example", true, true);
        assertTrue(r.isSuccessful());
        assertTrue(r.toString(), r.toString().contains("127.0.0.2"));
    }

    @Test
    public void tcpRefusedSoUdpAnswers() throws IOException {
        DnsResponse<?> r = ask("refused.example", true, false);
        assertTrue(r.isSuccessful());
        assertTrue(r.toString(), r.toString().contains("127.0.0.1"));
    }

    @Test
    public void errorAnswerAndMissingResult() throws IOException {
        DnsResponse<?> r = ask("nx.example", false, true);
        assertFalse(r.isSuccessful());
        assertEquals(DnsMessage.RESPONSE_CODE.NX_DOMAIN, r.getResponse().responseCode);
        assertTrue(r.toString(), r.toString().endsWith("Response Code: NX_DOMAIN\n"));
        try {
            // Building a DnsResponse with a null result throws NullResultException.
            new DnsResponse<A>(new Question("none.example", Record.TYPE.A), null, null);
            fail();
        } catch (MiniDnsException.NullResultException expected) {
        }
    }
}
