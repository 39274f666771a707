/*
 * Empty Jackson target: any JSON object maps to it, every property ignored.
 */
package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcHuStyle {
}
