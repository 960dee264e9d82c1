// Stand-in for Getui push (a service not rebuilt here): the result of a command sent to the push service.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
