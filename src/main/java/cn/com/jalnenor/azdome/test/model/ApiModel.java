package cn.com.jalnenor.azdome.test.model;

/**
 * Reply of the account server with a message.
 */
public class ApiModel {

    private String message;

    public String getMessage() {
        return message;
    }
}
