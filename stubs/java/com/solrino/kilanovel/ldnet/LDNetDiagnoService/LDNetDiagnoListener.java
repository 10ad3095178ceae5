// Stand-in for the LDNetDiagnoService network diagnosis library: what a diagnosis reports back.
package com.solrino.kilanovel.ldnet.LDNetDiagnoService;

public interface LDNetDiagnoListener {

    /** The whole report, once the diagnosis ends. */
    void OnNetDiagnoFinished(String log);

    /** A new piece of the report. */
    void OnNetDiagnoUpdated(String log);
}
