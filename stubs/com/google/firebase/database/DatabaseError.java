// Stand-in for Firebase's database error: the in-memory database never fails, so none is made.
package com.google.firebase.database;

public class DatabaseError {
}
