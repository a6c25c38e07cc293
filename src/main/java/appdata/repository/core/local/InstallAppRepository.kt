package appdata.repository.core.local

/**
 * Repository handed to InstallViewModel; it keeps no data yet.
 */
class InstallAppRepository
