package com.just.agentweb;

/**
 * Stand-in for AgentWeb's DefaultWebClient (com.just.agentweb, not served by any reachable
 * registry): holds the choice of how a link that belongs to another app is opened.
 */
public class DefaultWebClient {

    /**
     * The real enum also has DERECT and DISALLOW.
     */
    public enum OpenOtherPageWays {
        /** Ask the user before leaving for the other app. */
        ASK
    }
}
