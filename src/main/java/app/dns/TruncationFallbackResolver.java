/*
 * A minidns network data source that asks over TCP first. It retries over UDP when TCP throws or
 * returns a truncated message. The result is labelled with the transport whose answer is returned.
 * Exceptions from both attempts are collected in order, so a double failure reports both.
 */
package app.dns;

import org.minidns.dnsmessage.DnsMessage;

import org.minidns.dnsqueryresult.DnsQueryResult;
import org.minidns.dnsqueryresult.StandardDnsQueryResult;

import org.minidns.source.NetworkDataSource;

import org.minidns.util.MultipleIoException;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

class TruncationFallbackResolver extends NetworkDataSource {

    @Override
    public StandardDnsQueryResult query(final DnsMessage question, final InetAddress address, final int port) throws IOException {

        // Room for one exception per transport: a TCP failure sits at index 0, and a UDP failure
        // follows it.
        List<IOException> exceptions = new ArrayList<>(2);
        DnsMessage response = null;

        try {
            response = queryTcp(question, address, port);
        } catch (IOException ioException) {
            exceptions.add(ioException);
        }

        // A truncated TCP answer is not returned; control falls through to the UDP attempt.
        if (response != null && !response.truncated) {
            return new StandardDnsQueryResult(address, port, DnsQueryResult.QueryMethod.tcp, question, response);
        }

        // The logged reason is the truncation when a message came back, otherwise the first
        // collected exception.
        LOGGER.log(Level.FINE, "Fallback to UDP because {0}", new Object[]{response != null ? "response is truncated" : exceptions.get(0)});

        try {
            response = queryUdp(question, address, port);
        } catch (IOException ioException) {
            exceptions.add(ioException);
            // When the fallback also throws, both collected exceptions are passed to
            // MultipleIoException.throwIfRequired.
            MultipleIoException.throwIfRequired(exceptions);
        }

        // When UDP succeeds after TCP threw, the earlier TCP exception is dropped and the UDP
        // answer is returned.
        return new StandardDnsQueryResult(address, port, DnsQueryResult.QueryMethod.udp, question, response);
    }
}
