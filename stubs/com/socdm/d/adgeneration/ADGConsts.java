// Stand-in for the ADG SDK's constants: the error codes a failed load reports.
package com.socdm.d.adgeneration;

public class ADGConsts {
    public enum ADGErrorCode {
        COMMUNICATION_ERROR,
        EXCEED_LIMIT,
        NEED_CONNECTION,
        NO_AD
    }
}
