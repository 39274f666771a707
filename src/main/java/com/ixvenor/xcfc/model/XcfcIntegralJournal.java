package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One score journal entry of XcfcIntegralJournalList. No screen reads it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcIntegralJournal {

    @Override
    public String toString() {
        return "XcfcIntegralJournal []";
    }

}
