/*
 * Sends DNS questions to one configured server and wraps each raw result in a DnsResponse. It
 * keeps two minidns clients: the library's default client, and one whose data source tries TCP
 * first and falls back to UDP. The constructor resolves the server host through setServer and
 * throws if no address results. Timeout stays -1 here, so neither client overrides its data
 * source's default timeout.
 */
package app.dns;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.minidns.AbstractDnsClient;

import org.minidns.dnsmessage.Question;

import org.minidns.record.Data;
import org.minidns.record.Record;

import org.minidns.dnsqueryresult.DnsQueryResult;

public class DnsClient {
    private InetAddress address;
    private final AbstractDnsClient udpClient, tcpClient;
    private int timeout;

    public DnsClient(final String server) {
        // Must be set before the clients are created, because both create methods read it; any
        // value of 0 or less leaves the timeout untouched.
        timeout = -1;
        udpClient = createUdpClient();
        tcpClient = createTcpClient();
        setServer(server);
        if (address == null) throw new IllegalArgumentException("Unknown DNS server: " + server);
    }

    private AbstractDnsClient createUdpClient() {
        final AbstractDnsClient c = new org.minidns.DnsClient();

        if (timeout > 0) c.getDataSource().setTimeout(timeout);

        return c;
    }

    private AbstractDnsClient createTcpClient() {
        final AbstractDnsClient c = new org.minidns.DnsClient();

        // Swapping in TruncationFallbackResolver makes this client ask over TCP before UDP.
        c.setDataSource(new TruncationFallbackResolver());

        if (timeout > 0) c.getDataSource().setTimeout(timeout);

        return c;
    }

    public final <D extends Data> DnsResponse<D> query(final String name, final Record.TYPE type, final Record.CLASS clazz, final boolean tcp, final int port) throws IOException {
        return sendQuestion(new Question(name, type, clazz), tcp, port);
    }

    public <D extends Data> DnsResponse<D> sendQuestion(final Question question, final boolean tcp, final int port) throws IOException {
        System.out.println("Sending question " + question + " to " + address + ":" + port + " (tcp: " + tcp + ")");
        // The tcp flag only chooses which client asks. Passing null verified answers below makes
        // DnsResponse treat the result as unverified.
        final DnsQueryResult networkResponse = (tcp ? tcpClient : udpClient).query(question, address, port);
        return new DnsResponse<D>(question, networkResponse, null);
    }

    /**
     * On an unknown host the exception is printed and the previous address is kept. When called
     * from the constructor, there is none, so the constructor throws IllegalArgumentException.
     */
    public void setServer(final String address) {
        try {
            this.address = InetAddress.getByName(address);
        } catch (UnknownHostException ex) {
            ex.printStackTrace();
        }
    }
}
