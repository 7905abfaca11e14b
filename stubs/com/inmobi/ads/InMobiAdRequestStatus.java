// Stand-in for InMobi's ad request status: only named by the listener, never built here.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
}
