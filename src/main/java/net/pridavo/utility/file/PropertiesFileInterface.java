package net.pridavo.utility.file;

/**
 * Describes public functionality for properties file backed data store objects.
 */
public interface   PropertiesFileInterface
{
    /**
     * Sets a property to the value specified and writes it out to the file.
     * @param aParameter String
     * @param aValue String
     * @throws PropertiesFileException
     */
    void setProperty(String aParameter, String aValue) throws PropertiesFileException;

    /**
     * Gets a property from the config file, falling back to the given default value.
     *
     * @param property String
     * @param defaultValue String
     * @return String
     * @throws PropertiesFileException
     */
    String getProperty(String property, String defaultValue) throws PropertiesFileException;

    /**
     * Gets a property from the config file. Assumes that the property exists in the file.
     *
     * @param property String
     * @return String
     */
    String getProperty(String property);

    /**
     * Writes a single property to the config file.
     * @param property String
     * @param value String
     * @throws PropertiesFileException
     */
    void writeProperty(String property, String value) throws PropertiesFileException;

    /**
     * Writes a single property to the config file.
     * @param property String
     * @param value String
     * @param create boolean - whether the property may be created if it does not exist
     * @throws PropertiesFileException
     */
    void writeProperty(String property, String value, boolean create) throws PropertiesFileException;
}
