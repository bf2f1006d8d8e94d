/* Stand-in for AgentWeb's chrome client (see AgentWeb): Android's own WebChromeClient. */
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
