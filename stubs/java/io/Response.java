// A plain stand-in for the async-call library's Response, no network: a body of text that chunks
// are collected into.
package io;

public class Response {
    private final StringBuilder body = new StringBuilder();

    public Response() {
    }

    public Response(String body) {
        this.body.append(body);
    }

    /** Appends this response's body to the target. */
    public void copyTo(Response target) {
        target.body.append(body);
    }

    public String getBody() {
        return body.toString();
    }
}
