// Stand-in for Firebase Authentication's signed-in user; the FirebaseAuth stand-in has none.
package com.google.firebase.auth;

public abstract class FirebaseUser {
}
