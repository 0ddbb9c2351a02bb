package compaq.Automation;

/**
XEConstruction was interupted by the debugger.
*/
class XEConstructionInteruptedException extends Exception {
    /**
     * Package-private, so only code in compaq.Automation can create it. The message is fixed.
     */
    XEConstructionInteruptedException() {
        super("XE Construction was interupted by debugger...");
    }
}
