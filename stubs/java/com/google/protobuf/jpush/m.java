// Stand-in for the JPush SDK's obfuscated protobuf exception m, thrown when a message is built
// without its required fields.
package com.google.protobuf.jpush;

public class m extends RuntimeException {
}
