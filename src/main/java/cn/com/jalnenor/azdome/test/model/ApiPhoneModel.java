package cn.com.jalnenor.azdome.test.model;

/**
 * Reply of the account server to a phone sign-up or sign-in: data.token.
 */
public class ApiPhoneModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
