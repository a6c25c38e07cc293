package app.core

/** Application-wide singleton registered in DefinitionsModule. */
class CoreComponent
