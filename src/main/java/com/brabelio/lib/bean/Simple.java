package com.brabelio.lib.bean;

/**
 * The server's reply: error_code 0 is success; message is the text of a plain reply.
 */
public class Simple {
    /**
     * A reply without error_code leaves it 0, which isSuccess takes as success.
     */
    protected int error_code;
    protected String error_message;
    protected String message;

    public int getError_code() {
        return error_code;
    }

    public String getError_message() {
        return error_message;
    }

    @Override
    public String toString() {
        // Null when the reply has no message.
        return message;
    }
}
