package app.files

import java.io.File

/** Makes the file a preferences DataStore keeps its values in. */
typealias FileFactory = () -> File
