// Stand-in for the protobuf runtime's field types.
package com.google.protobuf;

public enum K0_2 {
    STRING,
    MESSAGE
}
