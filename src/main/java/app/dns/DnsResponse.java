/*
 * Holds one question, the message returned for it, its response code and an optional set of
 * verified answers, and renders them as text. The constructor rejects a missing network result,
 * pulls the message out of it and wraps any verified answers in an unmodifiable view. Both
 * isSuccessful and toString key on NO_ERROR. toString lists the verified answers only when that
 * set is non-null and non-empty, then appends the message's answer section.
 */
package app.dns;

import java.util.Collections;
import java.util.Set;

import org.minidns.MiniDnsException;

import org.minidns.dnsmessage.DnsMessage;
import org.minidns.dnsmessage.Question;

import org.minidns.record.Data;

import org.minidns.dnsqueryresult.DnsQueryResult;

public class DnsResponse<D extends Data> {
    protected final Set<Object> verifiedAnswers;
    protected final Question question;
    protected final DnsMessage response;
    private final boolean answersEmpty;
    private final DnsMessage.RESPONSE_CODE responseCode;

    public DnsResponse(final Question question, final DnsQueryResult networkResponse, final Set<Object> verifiedAnswers) throws MiniDnsException.NullResultException {
        // A missing network result becomes a NullResultException carrying the query message.
        if (networkResponse == null)
            throw new MiniDnsException.NullResultException(question.asQueryMessage());

        DnsMessage response = networkResponse.response;
        this.question = question;
        responseCode = response.responseCode;
        this.response = response;

        Set<?> answers = this.response.getAnswersFor(question);

        // the answer set is built but not kept
        if (answers == null)
            Collections.emptySet();
        else
            Collections.unmodifiableSet(answers);

        // A null set leaves answersEmpty false, so it is true only when a verified set was given
        // and holds nothing.
        if (verifiedAnswers == null) {
            this.verifiedAnswers = null;
            answersEmpty = false;
        }
        else {
            this.verifiedAnswers = Collections.unmodifiableSet(verifiedAnswers);
            answersEmpty = this.verifiedAnswers.isEmpty();
        }
    }

    public DnsMessage getResponse() {
        return response;
    }

    /**
     * Null and empty sets both give false here, so callers cannot tell "not verified" from
     * "verified but empty".
     */
    boolean hasVerifiedAnswers() {
        return verifiedAnswers != null && !verifiedAnswers.isEmpty();
    }

    public boolean isSuccessful() {
        return (responseCode == DnsMessage.RESPONSE_CODE.NO_ERROR);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append(DnsResponse.class.getName()).append('\n');
        sb.append("Question: ").append(question).append('\n');
        sb.append("Response Code: ").append(responseCode).append('\n');

        // For any other code, only the class name, question and code lines are printed.
        if (responseCode == DnsMessage.RESPONSE_CODE.NO_ERROR) {
            if (hasVerifiedAnswers())
                sb.append("Results verified via DNSSEC").append('\n');
            if (hasVerifiedAnswers())
                sb.append(verifiedAnswers).append('\n');

            // Appended whether or not verified answers were printed.
            sb.append(response.answerSection);
        }

        return sb.toString();
    }
}
