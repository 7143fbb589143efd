/*
 * Reads all bytes of the file named by the first argument, decodes them, and prints the text.
 */
import java.nio.file.Files;
import java.nio.file.Path;

import ru.dorranor.ref.bibleidtb.free.ScrambledTextDecoder;

public class DecodeFile {
	public static void main(String[] args) throws Exception {
		System.out.println(new ScrambledTextDecoder().decode(Files.readAllBytes(Path.of(args[0]))));
	}
}
