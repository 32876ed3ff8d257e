/*
 * Volley POST request to a fixed login endpoint. It sends the user name and password as form
 * fields user and pass, and gives the raw string reply to the listener.
 */
package Post;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends StringRequest {
    private static final String LOGIN_REQUEST_URL = "https://recipes-app.example/dangnhap.php";
    private Map<String, String> params=  new HashMap<>();

    public LoginRequest(String user, String password, Response.Listener<String> listener){
        // The error listener is null, so a failed request never reaches the caller.
        super(Method.POST, LOGIN_REQUEST_URL, listener, null);
        params.put("user", user);
        params.put("pass", password);
    }

    @Override
    public Map<String, String> getParams() {
        // Volley reads this map when it builds the form body, so the fields put in by the
        // constructor are what gets sent.
        return params;
    }
}
