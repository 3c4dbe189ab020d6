package app.launcher;

/** The service content controllers register with while attached. */
public class ContentService {
}
