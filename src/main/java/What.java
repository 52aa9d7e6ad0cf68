/**
 * Prints a fixed three-line identification text to standard output and then returns.
 */
public class What {
	



	public static void main(String[] args) {

		System.out
				.println("@(#)/dev/shm/ecppbuild/ci-master-platform.cpp-build-ifs.Java/control/control_dm/oam_cns_jvm_lm cns jvm\n"
						+ "@(#)CXC1734470 R89L01 2015-08-26 09:31:16 CEST 93d60b5a-c793129c-6b44\n"
						+ "@(#)git-rev:383521db5a71a05cb5a344bfae21345b1e36dd02");
	}
	
}
