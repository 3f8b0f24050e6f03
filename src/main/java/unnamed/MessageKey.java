package unnamed;

// each key has its text in conf/validator.properties
public enum MessageKey {
    /**
     * Renaming a constant means renaming its entry in that file.
     */
    scanCardFirst, bancnotaIntrodusa, bancnotaReturnata, casetaOut, contAlimentatText, posNeconfigurat,
    posOperationStartedCancelWithRedButton, posOperationSuccess, posOperationError
}
