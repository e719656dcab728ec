package unnamed;

/** Details of one file on the camera (CaseRepository.getFileInfo). */
public class FileInfo {
}
