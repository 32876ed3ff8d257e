// Stand-in for Firebase Realtime Database's DatabaseError. The in-memory stand-in has no server
// to refuse a listener, so none is ever made.
package com.google.firebase.database;

public class DatabaseError {
}
