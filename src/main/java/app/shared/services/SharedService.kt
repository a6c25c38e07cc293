package app.shared.services

/** Application-wide singleton registered in DefinitionsModule. */
class SharedService
