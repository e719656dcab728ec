package unnamed;

/** A transport result: a code (2 socket closed/failed, 4 bad data) and its message. */
public class ResponseBuilder {
    private int code;
    private String message;

    public static ResponseBuilder create() {
        return new ResponseBuilder();
    }

    public ResponseBuilder setCode(int code) {
        this.code = code;
        return this;
    }

    public ResponseBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
