// Stand-in for the Kwai open SDK's com.kwai.auth.common.InternalResponse: a login's answer.
package com.kwai.auth.common;

public class InternalResponse {
}
