package app.core.data

/** Application-wide singleton registered in DefinitionsModule. */
class DataComponent
