package app.dns;

import message.DnsPacket;

import result.QueryResult;
import result.StandardQueryResult;

import source.NetworkSource;

import util.IoExceptions;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Sends the primary query, returns it if it is complete, and otherwise tries the fallback query.
 */
class TruncationFallbackResolver extends NetworkSource {

    @Override
    public StandardQueryResult query(final

                                    DnsPacket question,
                                    final InetAddress address, final int port) throws IOException {

        // Holds up to two failures so both can be reported together.
        List<IOException> exceptions = new ArrayList<>(2);
        DnsPacket response = null;

        try {
            response = queryPrimary(question, address, port);
        } catch (IOException ioException) {
            exceptions.add(ioException);
        }

        // Only a non-null, untruncated primary reply skips the fallback.
        if (response != null && !response.truncated) {
            return new StandardQueryResult(address, port, QueryResult.QueryMethod.tcp, response.asBuilder().build(), response);
        }

        LOGGER.log(Level.FINE, "Fallback to TCP because {0}", new Object[]{response != null ? "response is truncated" : exceptions.get(0)});

        try {
            response = queryFallback(question, address, port);
        } catch (IOException ioException) {
            exceptions.add(ioException);
            // When the fallback also throws, both collected exceptions are passed to
            // IoExceptions.throwCombined.
            IoExceptions.throwCombined(exceptions);
        }

        return new StandardQueryResult(address, port, QueryResult.QueryMethod.udp, response != null ? response.asBuilder().build() : null, response);
    }
}
