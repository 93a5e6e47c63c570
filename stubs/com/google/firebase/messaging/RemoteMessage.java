// Stand-in for Firebase Cloud Messaging's RemoteMessage: the type of a received push; the push stand-in
// delivers none.
package com.google.firebase.messaging;

public class RemoteMessage {
}
