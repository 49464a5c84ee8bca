package cn.com.jalnenor.azdome.service;

/**
 * Keeps the Nova camera's push channel the same way on its own port: each line is a notification
 * such as {"cmd":"3020","status":1}, read by the screens as a CamListCmdBean.
 */
public class NovaMessageService extends MessageService {
    public static final int PORT = 9003;

    @Override
    protected int port() {
        return PORT;
    }
}
