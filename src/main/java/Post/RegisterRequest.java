package Post;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley POST request that registers an account. It sends user, pass and email together with two
 * fixed fields, and passes the string reply to the listener.
 */
public class RegisterRequest extends StringRequest {
    private static final String REGISTER_REQUEST_URL="https://recipes-app.example/dangky.php";
    private Map<String, String> params;
    public RegisterRequest(String user, String  email, String pass, Response.Listener listener) {
        // With a null error listener, network or server failures give the caller no callback.
        super(Method.POST, REGISTER_REQUEST_URL, listener, null);
        params=new HashMap<>();
        // Every registration sends action=insert and like=0; only user, pass and email vary from
        // call to call.
        params.put("action","insert");
        params.put("user",user);
        params.put("pass",pass);
        params.put("email",email);
        params.put("like","0");
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
