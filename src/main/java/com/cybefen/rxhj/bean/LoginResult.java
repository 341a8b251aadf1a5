/*
 * Plain mutable holder for the fields of a login reply: a token, authentication and phone-binding
 * flags, and account identity strings. Each field is exposed through a getter and a setter, and
 * nothing is validated.
 */
package com.cybefen.rxhj.bean;

public class LoginResult {

    private String token;
    /**
     * Field names use underscores. With Gson's default naming, each field is read from the JSON
     * key spelled the same way.
     */
    private boolean is_authenticated;
    /**
     * Typed Object, so whatever value is assigned or deserialized is kept as is, and callers must
     * check its runtime type before using it.
     */
    private Object tel;
    private String nick_name;
    private String account;
    private String slug;
    private boolean tel_binded;

    public String getAccount() {
        return account;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getSlug() {
        return slug;
    }

    public Object getTel() {
        return tel;
    }

    public String getToken() {
        return token;
    }

    public boolean isIs_authenticated() {
        return is_authenticated;
    }

    public boolean isTel_binded() {
        return tel_binded;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setIs_authenticated(boolean is_authenticated) {
        this.is_authenticated = is_authenticated;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setTel(Object tel) {
        this.tel = tel;
    }

    public void setTel_binded(boolean tel_binded) {
        this.tel_binded = tel_binded;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
